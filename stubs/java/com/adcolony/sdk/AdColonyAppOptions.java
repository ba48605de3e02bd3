/*
 * Stand-in for the AdColony SDK (not the real SDK): only the members the AdColony adapters call.
 * It fills only the zones given to configure; every callback arrives later on the main looper.
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    public final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
    public final Map<String, String> privacyConsent = new HashMap<>();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyFrameworkRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        privacyConsent.put(framework, consent);
        return this;
    }
}
