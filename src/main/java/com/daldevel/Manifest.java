/*
 * Holds one custom permission name as a constant for code references.
 */
package com.daldevel;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.daldevel.permission.MAPS_RECEIVE";
    }
}
