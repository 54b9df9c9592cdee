/*
 * Sorts a comms failure into one of two outcomes. A negative response keeps its code and has a
 * null message. Any other failure gets code 0 and keeps the exception's message.
 */
package com.melbevan.fdt.application.core.dtc;

import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns a comms failure into the negative response code or error that it carries.
 */
public class NRCHandler {
    private static final Logger LOG = LoggerFactory.getLogger(NRCHandler.class);

    public static NRCodeOrError handleFdtCommsExceptions(FdtCommsException e) {
        if (e instanceof NegativeResponsesException) {
            return new NRCodeOrError(((NegativeResponsesException) e).getNegativeResponseCode(), null);
        }
        LOG.debug("Comms error without a negative response: {}", e.getMessage());
        // Code 0 marks this outcome as an error rather than a negative response.
        // SuperModuleControllerTest relies on this for an unknown DID.
        return new NRCodeOrError(0, e.getMessage());
    }
}
