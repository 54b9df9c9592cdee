// Stand-in for the vehicle comms library's SessionName, which is not available here.
package com.melbevan.fdt.comms.types;

/**
 * Stand-in: the diagnostic sessions that the callers switch between.
 */
public enum SessionName {
    DEFAULT,
    EXTENDED
}
