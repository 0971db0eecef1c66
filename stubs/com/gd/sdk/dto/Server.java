// Stand-in for the game SDK com.gd.sdk, which can't be had here: the server that a login answers
// with; the app only keeps it.
package com.gd.sdk.dto;

public class Server {
}
