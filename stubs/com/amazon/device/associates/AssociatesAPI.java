// Stand-in for the Amazon Associates SDK (ad/affiliate service, not available here).
package com.amazon.device.associates;

import android.content.Context;

/**
 * initialize ignores the Config and only makes a LinkService; getLinkService throws
 * NotInitializedException until initialize has run.
 */
public class AssociatesAPI {

    private static LinkService sLinkService;

    public static class Config {
        final String applicationKey;
        final Context context;

        public Config(String applicationKey, Context context) {
            this.applicationKey = applicationKey;
            this.context = context;
        }
    }

    public static void initialize(Config config) {
        sLinkService = new LinkService();
    }

    public static LinkService getLinkService() throws NotInitializedException {
        if (sLinkService == null) {
            throw new NotInitializedException();
        }
        return sLinkService;
    }
}
