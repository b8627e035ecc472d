/*
 * Holds one custom permission name string under the nested permission class.
 */
package com.garsalix.bbs;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garsalix.bbs.permission.JPUSH_MESSAGE";
    }
}
