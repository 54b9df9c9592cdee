/*
 * Tests ModuleIOControl against a module that knows only ModuleIOControl.INJ_RUN_CTRL, which the
 * assertions expect to be 0x30B. Each case checks both the boolean results and the value the
 * module holds for the DID.
 */
package com.melbevan.fdt.application.core.iocontrol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melbevan.fdt.application.core.comms.CommsServices;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.types.SessionName;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModuleIOControlTest {
    private static final int NODE_ADDRESS = 0x7E0;
    /**
     * One module per test instance. JUnit creates a new instance for each test, so held values do
     * not carry over between cases.
     */
    private final ModuleController module = new ModuleController(ModuleIOControl.INJ_RUN_CTRL);
    private ModuleIOControl ioControl;

    @BeforeEach
    void joinModule() {
        CommsServices commsServices = new CommsServices();
        commsServices.addModuleController(NODE_ADDRESS, module);
        ioControl = new ModuleIOControl(commsServices, NODE_ADDRESS);
    }

    @Test
    void adjustsDidToLowByteAndReturnsControlToEcu() throws Exception {
        // The module refuses security access in the DEFAULT session, so the test enters the
        // extended session first.
        module.enterDiagnosticSession(SessionName.EXTENDED, false);
        assertTrue(ioControl.sendSecurityAccess());
        assertTrue(ioControl.shortTermAdjustment(300));
        // 300 is 0x12C, and only its low byte 0x2C is expected to be held.
        assertArrayEquals(new byte[] {0x2C}, module.getAdjustment(0x30B));
        assertTrue(ioControl.returnControlToECU(0));
        assertNull(module.getAdjustment(0x30B));
    }

    @Test
    void refusalsReturnFalse() throws Exception {
        // The session is still DEFAULT, so the module answers with NRC 0x7F and the call reports
        // false.
        assertFalse(ioControl.sendSecurityAccess());
        module.enterDiagnosticSession(SessionName.EXTENDED, false);
        // The session is now extended but security is still locked, so the module refuses with
        // 0x33 and nothing is stored.
        assertFalse(ioControl.shortTermAdjustment(300));
        assertNull(module.getAdjustment(0x30B));
    }

    @Test
    void missingModuleOrDidReturnsFalseAndLaterLookupRetries() throws Exception {
        CommsServices commsServices = new CommsServices();
        ModuleIOControl noModule = new ModuleIOControl(commsServices, NODE_ADDRESS);
        assertFalse(noModule.sendSecurityAccess());
        assertFalse(noModule.shortTermAdjustment(300));
        assertFalse(noModule.returnControlToECU(0));

        // This module knows no DIDs, so security access works but both DID calls fail.
        ModuleController withoutDid = new ModuleController();
        withoutDid.enterDiagnosticSession(SessionName.EXTENDED, false);
        commsServices.addModuleController(NODE_ADDRESS, withoutDid);
        // The module is registered after noModule was built and is still found, so the module
        // lookup is not fixed at construction.
        assertTrue(noModule.sendSecurityAccess());
        assertFalse(noModule.shortTermAdjustment(300));
        assertFalse(noModule.returnControlToECU(0));
    }
}
