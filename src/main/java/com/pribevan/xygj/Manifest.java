/*
 * Holds the app's custom permission name as a compile-time String constant.
 */
package com.pribevan.xygj;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pribevan.xygj.permission.JPUSH_MESSAGE";
    }
}
