// Stand-in for the vehicle comms library's SecurityLevel, which is not available here.
package com.melbevan.fdt.comms.types;

/**
 * Stand-in: the security access levels that the callers request.
 */
public enum SecurityLevel {
    LEVEL_3
}
