/*
 * Stand-in for Kuaishou TurboAgent's TurboConfig and its builder: the stand-in agent reads none of it.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    public static class TurboConfigBuilder {
        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            return this;
        }

        /**
         * The setters ignore their values, so build gives an empty config, unlike Kuaishou's
         * builder.
         */
        public TurboConfig build() {
            return new TurboConfig();
        }
    }
}
