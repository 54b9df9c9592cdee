/*
 * Wraps one diagnostic module's ModuleController: it caches a SuperDidController per signal name,
 * requests level 3 security access, and moves the module between the default and extended
 * diagnostic sessions. The inExtendedSession flag records which session this object believes the
 * module is in, and the session methods decide from it whether to send a request at all. Failed
 * comms calls are turned into an NRCodeOrError held in nrcOrError, which callers read through
 * getNrcOrError. sendSecurityAccess can re-enter the extended session and retry once when the
 * failure code is 127.
 */
package com.melbevan.fdt.application.core.iocontrol;

import com.melbevan.fdt.application.core.dtc.NRCHandler;
import com.melbevan.fdt.application.core.dtc.NRCodeOrError;
import com.melbevan.fdt.application.core.utils.CommonParamUtils;
import com.melbevan.fdt.comms.DidController;
import com.melbevan.fdt.comms.ModuleController;
import com.melbevan.fdt.comms.exceptions.FdtCommsException;
import com.melbevan.fdt.comms.exceptions.NegativeResponsesException;
import com.melbevan.fdt.comms.types.SecurityLevel;
import com.melbevan.fdt.comms.types.SessionName;
import com.melbevan.fdt.hmi.host.popups.SimplePopup;
import com.melbevan.otx.services.vehicle.model.Signal;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuperModuleController {

    private static final transient Logger LOG = LoggerFactory.getLogger(SuperModuleController.class);
    private int nodeAddr;
    /**
     * Keyed by signal name and filled lazily by getDidController; getDidMap and
     * getDidControllerMap both hand out this same live map, so a caller's changes alter the cache.
     */
    private HashMap<Integer, SuperDidController> didControllerMap;
    private ModuleController moduleController = null;
    /**
     * Changed only through setExtendedSession and the session methods below, never read back from
     * the module, so it can drift from the module's real session.
     */
    private boolean inExtendedSession = false;
    /**
     * When false, enterDiagnosticSession sends nothing and reports success.
     */
    private boolean singleRate;
    private static final String DATALOGGER_ALGORITHM = "DATALOGGER_ALGORITHM";
    /**
     * Holds the most recent failure; a later successful call leaves it as it was.
     */
    private NRCodeOrError nrcOrError;

    public SuperModuleController(int nodeAddr, ModuleController moduleController, boolean singleRate) {
        this.nodeAddr = nodeAddr;
        this.moduleController = moduleController;
        this.didControllerMap = new HashMap<>();
        this.singleRate = singleRate;
    }

    public void setExtendedSession(boolean extendedSession) {
        this.inExtendedSession = extendedSession;
    }

    public int getNodeAddress() {
        return this.nodeAddr;
    }

    public HashMap<Integer, SuperDidController> getDidMap() {
        return this.didControllerMap;
    }

    public ModuleController getModuleController() {
        return moduleController;
    }

    public boolean isSessionExtended() {
        return inExtendedSession;
    }

    /**
     * Returns the cached controller for the signal's name, or creates one through the module
     * controller, attaches the signal's DATALOGGER_ALGORITHM parameter and caches it. On
     * FdtCommsException it returns null and records the error; nothing is cached then, so the next
     * call for that signal tries again.
     */
    public SuperDidController getDidController(Signal signal) {
        SuperDidController sdc = null;
        DidController didController;

        if (this.didControllerMap.containsKey(signal.getName())) {
            sdc = this.didControllerMap.get(signal.getName());
        } else {
            try {
                didController = moduleController.createDidController(signal.getName());
                sdc = new SuperDidController(didController);
                sdc.setParameter(CommonParamUtils.getSignalParameter(signal, DATALOGGER_ALGORITHM));
                this.didControllerMap.put(signal.getName(), sdc);

            } catch (FdtCommsException ex) {
                LOG.info(ex + ":Failed to create DidController for DID:" + signal.getName());
                nrcOrError = NRCHandler.handleFdtCommsExceptions(ex);
                return null;

            }
        }

        return sdc;
    }
    
    public HashMap<Integer, SuperDidController> getDidControllerMap(){
        return didControllerMap;
    }

    /**
     * On failure, only code 127 leads to a second attempt, made through sendSecurityAccessNoRetry
     * so it cannot loop. Example: the request fails with 127, the session is re-entered, the retry
     * succeeds and the result is true. For a module that is not single-rate,
     * enterDiagnosticSession reports success without sending anything, so the retry still happens.
     */
    public boolean sendSecurityAccess() {
        boolean accessGranted = true;
        try {
            getModuleController().requestSecurityAccess(SecurityLevel.LEVEL_3);
        } catch (FdtCommsException ex) {
            LOG.info(ex.getMessage() + ":Security Request failed for module: " + getNodeAddress());
            nrcOrError = NRCHandler.handleFdtCommsExceptions(ex);
            LOG.info("Error code ->" + nrcOrError.getNegResCode());
            LOG.error("sendSecurityAccess failed", ex);
            if (retryDiagnosticSessionOnFail(nrcOrError.getNegResCode())) {
                accessGranted = sendSecurityAccessNoRetry();
            } else {
                accessGranted = false;
            }
        }

        return accessGranted;
    }

    /**
     * Single attempt: any FdtCommsException records the error and yields false.
     */
    public boolean sendSecurityAccessNoRetry() {
        boolean accessGranted = true;
        try {
            getModuleController().requestSecurityAccess(SecurityLevel.LEVEL_3);
        } catch (FdtCommsException ex) {
            LOG.info(ex.getMessage() + ":Security Request failed for module: " + getNodeAddress());
            nrcOrError = NRCHandler.handleFdtCommsExceptions(ex);
            LOG.info("Error code ->" + nrcOrError.getNegResCode());
            LOG.error("sendSecurityAccessNoRetry failed", ex);
            accessGranted = false;
        }

        return accessGranted;
    }

    /**
     * Clearing the flag first forces enterDiagnosticSession to send the request even when the flag
     * claimed the module was already extended. Any other code returns false and leaves the session
     * untouched.
     */
    public boolean retryDiagnosticSessionOnFail(int errorCode) {
        // 127 (0x7F) is the negative response code that triggers re-entering the extended session
        if(errorCode == 127){
            setExtendedSession(false);
            return enterDiagnosticSession();
        }
        return false;
    }

    /**
     * Returns true without contacting the module when the flag is already set or the module is not
     * single-rate.
     */
    public boolean enterDiagnosticSession(){
        boolean sessionEntered = true;

        if(!this.isSessionExtended() && this.isSingleRate()){
            try{
                getModuleController().enterDiagnosticSession(SessionName.EXTENDED, false);
                setExtendedSession(true);

            } catch(FdtCommsException e){
                // The flag stays false here, so a later call will try again.
                sessionEntered = false;
                nrcOrError = NRCHandler.handleFdtCommsExceptions(e);
                // Only negative responses show the popup; other comms failures are just recorded
                // and logged.
                if (e instanceof NegativeResponsesException) {
                    SimplePopup popup;
                    String messageString = "fdt.close";
                    boolean withWarningIcon = false;
                    String headerString = "negative.response";
                    String descString = "vehicle.module.does.not.allow";
                    String[] params = {descString};
                    popup = new SimplePopup(headerString, params, messageString, withWarningIcon);
                    // doModal is called on the calling thread, before the log line below.
                    popup.doModal();
                }
                LOG.info(e + "Non-RapidRate Module failed to enter Extended Diagnostic Session...");
            }
        }
        return sessionEntered;
    }

    /**
     * Returns to the default session by requesting SessionName.DEFAULT; when the flag says the
     * module is not extended it returns true without a request.
     */
    public boolean exitDiagnosticSession(){
        boolean sessionExited = false;

        if(this.isSessionExtended()){
            try{
                getModuleController().enterDiagnosticSession(SessionName.DEFAULT, false);
                setExtendedSession(false);
                sessionExited = true;

            } catch(FdtCommsException e){
                // On failure the flag stays true and false is returned; unlike
                // enterDiagnosticSession, nrcOrError is not updated here.
                LOG.info(e + "Non-RapidRate Module failed to enter DEFAULT Diagnostic Session...");
            }
        } else {
            sessionExited = true;
        }
        return sessionExited;
    }

    public boolean isSingleRate() {
        return singleRate;
    }

    public NRCodeOrError getNrcOrError() {
        return nrcOrError;
    }

    public void setNrcOrError(NRCodeOrError nrcOrError) {
        this.nrcOrError = nrcOrError;
    }
}
