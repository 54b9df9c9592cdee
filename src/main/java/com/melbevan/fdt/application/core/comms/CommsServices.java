/*
 * Keeps a registry of module controllers keyed by node address. Callers register a module first
 * and then look it up later. A lookup at an unregistered address throws instead of returning null.
 */
package com.melbevan.fdt.application.core.comms;

import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application's access to the modules of the vehicle, each by its node address.
 */
public class CommsServices {
    private static final Logger LOG = LoggerFactory.getLogger(CommsServices.class);
    /**
     * HashMap keyed by node address, so registering a second module at the same address replaces
     * the first one.
     */
    private final Map<Integer, ModuleController> moduleControllers = new HashMap<>();

    public void addModuleController(int nodeAddress, ModuleController moduleController) {
        LOG.debug("Module at node address 0x{}", Integer.toHexString(nodeAddress));
        moduleControllers.put(nodeAddress, moduleController);
    }

    /**
     * @throws FdtCommsException when no module is at nodeAddress
     */
    public ModuleController getModuleController(int nodeAddress) throws FdtCommsException {
        ModuleController moduleController = moduleControllers.get(nodeAddress);
        // A missing entry becomes a checked FdtCommsException. Callers then treat it like any
        // other comms failure.
        if (moduleController == null) {
            throw new FdtCommsException(String.format("No module at node address 0x%X", nodeAddress));
        }
        return moduleController;
    }
}
