// Stand-in for the vehicle comms library's FdtCommsException, which is not available here.
package com.melbevan.fdt.comms.exceptions;

/**
 * Stand-in: a failed exchange with a vehicle module.
 */
public class FdtCommsException extends Exception {

    public FdtCommsException(String message) {
        super(message);
    }
}
