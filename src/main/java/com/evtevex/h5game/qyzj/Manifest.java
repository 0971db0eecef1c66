/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.evtevex.h5game.qyzj;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE=
            "com.gamedreamer.congz.permission.C2D_MESSAGE";
    }
}
