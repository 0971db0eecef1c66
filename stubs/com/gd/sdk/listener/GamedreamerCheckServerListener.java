// Stand-in for the game SDK com.gd.sdk, which can't be had here: only what SdkMgr calls.
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
