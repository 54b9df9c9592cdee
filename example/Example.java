/*
 * Drives one module through the I/O-control classes and prints each outcome, then prints one value
 * from each of the four generators. The module registered in CommsServices is the same object that
 * main inspects through held, so each printed value shows what a call left behind. Order matters:
 * the module starts in the DEFAULT session with security locked. The SuperModuleController
 * security request moves it into the extended session, and the ModuleIOControl security request
 * and DID adjustment need that session.
 */
import com.melbevan.fdt.application.core.comms.CommsServices;
import com.melbevan.fdt.application.core.iocontrol.ModuleIOControl;
import com.melbevan.fdt.application.core.iocontrol.SuperDidController;
import com.melbevan.fdt.application.core.iocontrol.SuperModuleController;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.HexFormat;
import java.util.Map;

import telletia.ArrayRandom;
import telletia.SplitMixRandom;
import telletia.XorShiftRandom;
import telletia.XoroshiroRandom;

/**
 * Runs every job of the I/O-control classes on a simulated module, then each telletia generator.
 */
public class Example {
    /**
     * Node address under which the module is registered and looked up again.
     */
    private static final int NODE_ADDRESS = 0x7E0;
    /**
     * DID that the adjustment and return-to-ECU steps act on, and that held reads back.
     */
    private static final int INJ_RUN_CTRL = 0x30B;
    private static final int SIGNAL_DID = 0xF40C;

    public static void main(String[] args) throws Exception {
        // The module only knows the DIDs given here, so a request for any other DID fails.
        ModuleController module = new ModuleController(INJ_RUN_CTRL, SIGNAL_DID);
        CommsServices commsServices = new CommsServices();
        commsServices.addModuleController(NODE_ADDRESS, module);
        ModuleIOControl ioControl = new ModuleIOControl(commsServices, NODE_ADDRESS);
        SuperModuleController superModule =
                new SuperModuleController(NODE_ADDRESS, commsServices.getModuleController(NODE_ADDRESS), true);

        // The module is still in the DEFAULT session with security locked, so this step runs
        // before either security request succeeds.
        System.out.println("Adjustment before security access: " + ioControl.shortTermAdjustment(300));
        System.out.println("SuperModuleController security access (retries after 0x7F): "
                + superModule.sendSecurityAccess());
        System.out.println("ModuleIOControl security access: " + ioControl.sendSecurityAccess());
        // The value 300 is 0x12C, and the tests expect only its low byte to be held, so this
        // should print 0x2C.
        System.out.println("Adjustment to 300: " + ioControl.shortTermAdjustment(300)
                + ", module holds DID 0x30B at " + held(module));
        // The module removes the DID's held value, so held prints the ECU-control text.
        System.out.println("Return control to ECU: " + ioControl.returnControlToECU(0)
                + ", module holds DID 0x30B at " + held(module));

        Signal signal = new Signal(SIGNAL_DID, Map.of("DATALOGGER_ALGORITHM", "AVERAGE"));
        SuperDidController sdc = superModule.getDidController(signal);
        System.out.println("SuperDidController with DATALOGGER_ALGORITHM " + sdc.getParameter()
                + ", same one again: " + (sdc == superModule.getDidController(signal)));
        // 0x1234 is not among the module's DIDs, so null is printed along with the module's
        // "Unknown DID 0x1234" message.
        System.out.println("Unknown DID: " + superModule.getDidController(new Signal(0x1234, Map.of()))
                + ", error: " + superModule.getNrcOrError().getError());
        // Returning the module to DEFAULT also locks security again and clears every held
        // adjustment.
        System.out.println("Exit extended session: " + superModule.exitDiagnosticSession());

        // The tests check that each nextInt is the low 32 bits of the tenth nextLong, and that a
        // repeated call returns the same value.
        System.out.println("ArrayRandom.nextInt(): " + ArrayRandom.nextInt());
        System.out.println("SplitMixRandom.nextInt(): " + SplitMixRandom.nextInt());
        System.out.println("XorShiftRandom.nextInt(): " + XorShiftRandom.nextInt());
        System.out.println("XoroshiroRandom.nextInt(): " + XoroshiroRandom.nextInt());
    }

    private static String held(ModuleController module) {
        byte[] value = module.getAdjustment(INJ_RUN_CTRL);
        // getAdjustment returns null while the ECU has control. Otherwise it returns a copy of the
        // held bytes, printed as uppercase hex.
        return value == null ? "nothing (ECU control)" : "0x" + HexFormat.of().withUpperCase().formatHex(value);
    }
}
