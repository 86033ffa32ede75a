package com.norlanor;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name is scoped by the app package name com.norlanor.
         */
        public static final String MAPS_RECEIVE="com.norlanor.permission.MAPS_RECEIVE";
    }
}
