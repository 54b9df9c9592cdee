package com.melbevan.fdt.application.core.dtc;

/**
 * The outcome of a failed module request: a negative response code, or an error message.
 */
public class NRCodeOrError {
    private final int negResCode;
    private final String error;

    /**
     * @param negResCode the negative response code, 0 for an error
     * @param error the error's message, null for a negative response
     */
    public NRCodeOrError(int negResCode, String error) {
        // Stored as given. NRCHandler passes either a code with a null error, or 0 with a message.
        this.negResCode = negResCode;
        this.error = error;
    }

    public int getNegResCode() {
        return negResCode;
    }

    public String getError() {
        return error;
    }
}
