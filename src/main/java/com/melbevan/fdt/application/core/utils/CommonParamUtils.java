package com.melbevan.fdt.application.core.utils;

import com.melbevan.otx.services.vehicle.model.Signal;

/**
 * Reads the configuration parameters of signals.
 */
public class CommonParamUtils {

    /**
     * @return the value of the signal's parameter of that name, null when it has none
     */
    public static String getSignalParameter(Signal signal, String name) {
        // Map.get gives null when the name is absent. The parameters map itself must not be null.
        return signal.getParameters().get(name);
    }
}
