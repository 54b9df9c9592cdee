// Stand-in for the HMI host's SimplePopup: there is no HMI here, so the popup is only logged.
package com.melbevan.fdt.hmi.host.popups;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in: a modal popup given by message keys, logged at WARN instead of shown.
 */
public class SimplePopup {
    private static final Logger LOG = LoggerFactory.getLogger(SimplePopup.class);
    private final String header;
    private final String[] params;
    private final String message;
    private final boolean withWarningIcon;

    public SimplePopup(String header, String[] params, String message, boolean withWarningIcon) {
        this.header = header;
        this.params = params;
        this.message = message;
        this.withWarningIcon = withWarningIcon;
    }

    /**
     * Logs the popup and returns as if the user had dismissed it.
     */
    public void doModal() {
        LOG.warn("Popup {} {} {} (warning icon: {})", header, Arrays.toString(params), message, withWarningIcon);
    }
}
