/*
 * Holds a permission name as a string constant for code that references it.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evvoro.myphotokeyboard.nepalikeyboard.permission.C2D_MESSAGE";
    };
};
