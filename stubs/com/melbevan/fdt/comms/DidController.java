// Stand-in for the vehicle comms library's DidController, which is not available here: input/output
// control of one DID of the simulated ModuleController.
package com.melbevan.fdt.comms;

import com.melbevan.etis.runtime.utils.io.ByteCollection;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.types.SessionName;

/**
 * Stand-in: input/output control of one DID of a simulated module. The simulated module controls
 * the whole DID, so the mask is accepted and not applied.
 */
public class DidController {
    private final ModuleController module;
    private final int did;

    DidController(ModuleController module, int did) {
        this.module = module;
        this.did = did;
    }

    public void shortTermAdjustment(ByteCollection value, ByteCollection mask) throws FdtCommsException {
        checkSession();
        if (!module.securityUnlocked) {
            throw new NegativeResponsesException(ModuleController.SECURITY_ACCESS_DENIED);
        }
        module.adjustments.put(did, value.toByteArray());
    }

    public void returnControlToECU(ByteCollection mask) throws FdtCommsException {
        checkSession();
        module.adjustments.remove(did);
    }

    private void checkSession() throws NegativeResponsesException {
        if (module.session == SessionName.DEFAULT) {
            throw new NegativeResponsesException(ModuleController.SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION);
        }
    }
}
