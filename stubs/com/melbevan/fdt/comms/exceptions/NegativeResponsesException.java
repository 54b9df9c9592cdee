// Stand-in for the vehicle comms library's NegativeResponsesException, which is not available here.
package com.melbevan.fdt.comms.exceptions;

/**
 * Stand-in: the module answered a request with a negative response code (NRC).
 */
public class NegativeResponsesException extends FdtCommsException {
    private final int negativeResponseCode;

    public NegativeResponsesException(int negativeResponseCode) {
        super(String.format("Negative response 0x%02X", negativeResponseCode));
        this.negativeResponseCode = negativeResponseCode;
    }

    public int getNegativeResponseCode() {
        return negativeResponseCode;
    }
}
