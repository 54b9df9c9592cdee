/*
 * Drives input/output control of one module, chosen by node address, through the comms layer. A
 * module controller is fetched from the comms services and kept, and a DID controller is created
 * from it on first use and cached. The adjustment, return-control and security methods each reach
 * the module through these getters and report success as a boolean instead of throwing.
 */
package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.fdt.application.core.comms.CommsServices;
import com.melbevan.fdt.comms.DidController;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.types.SecurityLevel;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base Utility class for InputOutputControlByIdentifier
 */
public class ModuleIOControl {
    private static final transient Logger LOG = LoggerFactory.getLogger(ModuleIOControl.class);
    private DidController didController = null;
    private ModuleController moduleController = null;
    private CommsServices commsService;
    private int moduleNodeAddress;

    // Mask and value used for the input/output control requests
	static final ByteCollection PB_FINAL_MASK = new ByteCollection(0);


	static final ByteCollection PB_FINAL_VALUE = new ByteCollection((byte) 0xFF, 1);
    static final int INJ_RUN_CTRL = 0x30B;



    public ModuleIOControl(CommsServices commsService, int moduleNodeAddress) {
        this.commsService = commsService;
        this.moduleNodeAddress = moduleNodeAddress;
        // Resolved eagerly here; if the lookup fails the field stays null and later getter calls
        // try again.
        this.moduleController = getModuleController();
    }

    /**
     * converts Value to a byte to write to DID 0x30B
     * 
     * @param Value
     *            value to write to DID
     */
    public boolean shortTermAdjustment(int Value) {
        boolean retVal = false;
        // ByteBuffer writes big-endian, so index 3 holds the least significant byte: 0x1234
        // becomes {0x00, 0x00, 0x12, 0x34} and 0x34 is sent, with every bit above the low eight
        // dropped.
        byte[] bytes = ByteBuffer.allocate(4).putInt(Value).array();
        ByteCollection lowByte = new ByteCollection(bytes[3], 1);

        try {
            DidController did = getDidController(INJ_RUN_CTRL);
            if (did != null) {
                did.shortTermAdjustment(lowByte, PB_FINAL_MASK);
                // True only when a DID controller exists and the call returns without throwing; a
                // null controller leaves false without any log entry here.
                retVal = true;
            }
        }
        catch (FdtCommsException | IllegalArgumentException e) {
            LOG.info(e.getMessage() + e + ": FAILED shortTermAdjustment - ModifyPID ");
            retVal = false;
        }
        return retVal;
    }

    /**
     * returns control to control module
     */
    public boolean returnControlToECU(int state) {
        boolean retVal = false;
        try {
            DidController did = getDidController(INJ_RUN_CTRL);
            if (did != null) {
                // Uses the same cached DID controller and shared mask as the adjustment, so
                // control is handed back for that DID.
                did.returnControlToECU(PB_FINAL_MASK);
                retVal = true;
            }
        }
        catch (FdtCommsException e) {
            LOG.error("returnControlToECU" + e);
            LOG.info(e.getMessage() + ": FAILED returnControlToECU - Exit Command ");

        }
        return retVal;
    }

    /**
     * Sends security access request to the selected control module
     * 
     * @return true if security phase is completed without failures
     */
    public boolean sendSecurityAccess() {
        boolean retVal = false;
        try {
            ModuleController module = getModuleController();
            if (module != null) {
                // Level 3 is always requested; true means only that the request returned without
                // an exception.
                module.requestSecurityAccess(SecurityLevel.LEVEL_3);
                retVal = true;
            }
        }
        catch (FdtCommsException e) {
            LOG.error("sendSecurityAccess" + e);
            LOG.info(e.getMessage() + ":Security Request failed for module");
            retVal = false;
        }
        return retVal;
    }

    public DidController getDidController(int did) {
        // getModuleController() is called for its side effect of filling the field used on the
        // next line. Once created, the DID controller is cached and returned on later calls
        // whatever DID they pass.
        if (didController == null && getModuleController() != null) {
            try {
                didController = moduleController.createDidController(did);
            }
            catch (FdtCommsException e) {
                // Nothing is cached on failure, so the next call attempts creation again.
                LOG.info(e + ":Failed to create DidController for DID:" + did);
                return null;
            }

        }
        return didController;
    }

    public ModuleController getModuleController() {
        // While the field is null every call repeats the lookup; a failure is logged and null is
        // returned to the caller.
        if (moduleController == null) {
            try {
                this.moduleController = commsService.getModuleController(moduleNodeAddress);
            }
            catch (FdtCommsException e) {
                LOG.error("getModuleController failed", e);
            }
        }
        return moduleController;
    }
}
