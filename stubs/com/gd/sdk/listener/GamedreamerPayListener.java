// Stand-in for the game SDK com.gd.sdk, which can't be had here: only what SdkMgr calls.
package com.gd.sdk.listener;

public interface GamedreamerPayListener {
    void onPayResult(boolean hasPaied, int realPrice);
}
