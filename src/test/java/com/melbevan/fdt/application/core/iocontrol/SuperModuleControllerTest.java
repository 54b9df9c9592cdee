/*
 * Tests SuperModuleController's behaviour. It caches one SuperDidController per signal and records
 * the code or error of a failed request. It retries security access only when built with true. It
 * enters and leaves the extended session. Each case asserts the module's observable state as well
 * as the boolean result.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SuperModuleControllerTest {
    private static final int NODE_ADDRESS = 0x7E0;
    private static final int DID = 0xF40C;

    /** A simulated module that counts the security access requests it is sent. */
    private static class CountingModule extends ModuleController {
        /**
         * Counts every security request, refused ones included, because the increment runs before
         * the call that may throw.
         */
        int securityRequests;

        CountingModule() {
            super(DID);
        }

        @Override
        public void requestSecurityAccess(SecurityLevel level) throws FdtCommsException {
            securityRequests++;
            super.requestSecurityAccess(level);
        }
    }

    @Test
    void cachesConfiguredDidControllerPerSignal() {
        SuperModuleController controller = new SuperModuleController(NODE_ADDRESS, new ModuleController(DID), true);
        Signal signal = new Signal(DID, Map.of("DATALOGGER_ALGORITHM", "AVERAGE"));
        // The SuperDidController is built from the signal's DID and carries the signal's
        // DATALOGGER_ALGORITHM value.
        SuperDidController sdc = controller.getDidController(signal);
        assertNotNull(sdc.getDidController());
        assertEquals("AVERAGE", sdc.getParameter());
        // Asking again for the same signal must return the identical cached object, not an equal
        // copy.
        assertSame(sdc, controller.getDidController(signal));

        // The module throws a plain FdtCommsException for an unknown DID, so the recorded outcome
        // has code 0 and the module's message. The failed DID is not added to the map.
        assertNull(controller.getDidController(new Signal(0x1234, Map.of())));
        assertEquals(0, controller.getNrcOrError().getNegResCode());
        assertEquals("Unknown DID 0x1234", controller.getNrcOrError().getError());
        assertFalse(controller.getDidMap().containsKey(0x1234));
    }

    @Test
    void securityAccessRetriesOnceInExtendedSessionForSingleRateOnly() {
        CountingModule module = new CountingModule();
        SuperModuleController singleRate = new SuperModuleController(NODE_ADDRESS, module, true);
        // The module starts in DEFAULT, so the first request is refused with 0x7F. With true, the
        // controller enters the extended session and retries once, which makes two requests and
        // leaves the session flag set.
        assertTrue(singleRate.sendSecurityAccess());
        assertEquals(2, module.securityRequests);
        assertTrue(singleRate.isSessionExtended());

        CountingModule other = new CountingModule();
        SuperModuleController notSingleRate = new SuperModuleController(NODE_ADDRESS, other, false);
        // With false, the controller still sends two requests, but the call fails and the recorded
        // code is the module's 0x7F.
        assertFalse(notSingleRate.sendSecurityAccess());
        assertEquals(2, other.securityRequests);
        assertEquals(0x7F, notSingleRate.getNrcOrError().getNegResCode());
    }

    @Test
    void refusedSessionRecordsCodeAndLeavesFlagFalse() {
        // This module refuses every session change with NRC 0x22, whichever session is asked for.
        ModuleController refusing = new ModuleController(DID) {
            @Override
            public void enterDiagnosticSession(SessionName sessionName, boolean suppressPositiveResponse)
                    throws FdtCommsException {
                throw new NegativeResponsesException(0x22);
            }
        };
        SuperModuleController controller = new SuperModuleController(NODE_ADDRESS, refusing, true);
        assertFalse(controller.enterDiagnosticSession());
        assertEquals(0x22, controller.getNrcOrError().getNegResCode());
        // The session flag stays false when entering the session fails, so it only reflects
        // sessions the module actually accepted.
        assertFalse(controller.isSessionExtended());
    }

    @Test
    void exitTakesModuleBackToDefaultSession() {
        ModuleController module = new ModuleController(DID);
        SuperModuleController controller = new SuperModuleController(NODE_ADDRESS, module, true);
        assertTrue(controller.enterDiagnosticSession());
        assertTrue(controller.exitDiagnosticSession());
        assertFalse(controller.isSessionExtended());
        // The module rejects security access with 0x7F only in DEFAULT, so this confirms the exit
        // really reached the module.
        NegativeResponsesException refused =
                assertThrows(NegativeResponsesException.class, () -> module.requestSecurityAccess(SecurityLevel.LEVEL_3));
        assertEquals(0x7F, refused.getNegativeResponseCode());
    }
}
