/*
 * Pairs a DidController with a text parameter. SuperModuleController fills the parameter from the
 * signal's DATALOGGER_ALGORITHM entry and returns the same instance for the same signal.
 */
package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.fdt.comms.DidController;

/**
 * The DidController of one signal, with the signal's DATALOGGER_ALGORITHM parameter.
 */
public class SuperDidController {
    private final DidController didController;
    /**
     * Not final and null until setParameter is called, because the constructor takes only the
     * DidController.
     */
    private String parameter;

    public SuperDidController(DidController didController) {
        this.didController = didController;
    }

    public DidController getDidController() {
        return didController;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
