// Stand-in for the test-sequence runtime's vehicle model Signal, which is not available here.
package com.melbevan.otx.services.vehicle.model;

import java.util.Map;

/**
 * Stand-in: a vehicle signal, named by its DID, with its configuration parameters.
 */
public class Signal {
    private final int name;
    private final Map<String, String> parameters;

    public Signal(int name, Map<String, String> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * @return the DID of the signal
     */
    public int getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
