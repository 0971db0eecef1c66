// Stand-in for the game SDK com.gd.sdk, which can't be had here: only what SdkMgr calls.
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
