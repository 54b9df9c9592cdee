// Stand-in for the vehicle comms library's ModuleController and the vehicle module (ECU) behind it,
// neither of which is available here: a small simulated module.
package com.melbevan.fdt.comms;

import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.comms.types.SessionName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in: a simulated module that knows a set of DIDs, starts in the DEFAULT session with
 * security locked, and keeps the values that short-term adjustments hold its DIDs at.
 */
public class ModuleController {
    private static final Logger LOG = LoggerFactory.getLogger(ModuleController.class);
    static final int SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = 0x7F;
    static final int SECURITY_ACCESS_DENIED = 0x33;

    private final Set<Integer> dids = new HashSet<>();
    final Map<Integer, byte[]> adjustments = new HashMap<>();
    SessionName session = SessionName.DEFAULT;
    boolean securityUnlocked = false;

    public ModuleController(int... dids) {
        for (int did : dids) {
            this.dids.add(did);
        }
    }

    /**
     * Switches the session. Going back to DEFAULT locks security and ends every short-term
     * adjustment. The simulated module sends no response, so suppressPositiveResponse changes
     * nothing.
     */
    public void enterDiagnosticSession(SessionName sessionName, boolean suppressPositiveResponse)
            throws FdtCommsException {
        LOG.debug("Session {} -> {}", session, sessionName);
        session = sessionName;
        if (sessionName == SessionName.DEFAULT) {
            securityUnlocked = false;
            adjustments.clear();
        }
    }

    public void requestSecurityAccess(SecurityLevel level) throws FdtCommsException {
        if (session == SessionName.DEFAULT) {
            throw new NegativeResponsesException(SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION);
        }
        LOG.debug("Security access {} granted", level);
        securityUnlocked = true;
    }

    public DidController createDidController(int did) throws FdtCommsException {
        if (!dids.contains(did)) {
            throw new FdtCommsException(String.format("Unknown DID 0x%X", did));
        }
        return new DidController(this, did);
    }

    /**
     * @return the value that a short-term adjustment holds the DID at, null while the ECU has
     *         control
     */
    public byte[] getAdjustment(int did) {
        byte[] value = adjustments.get(did);
        return value == null ? null : value.clone();
    }
}
