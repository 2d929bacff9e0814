// Stand-in for the Kuaishou ad attribution SDK (config), written from this project's calls; not the vendor's code.
package thirdparty.kuaishou.ad.agent;

import android.content.Context;

public class KuaishouConfig {
    public final Context context;
    public final String appId;
    public final String appName;
    public final String channel;
    public final boolean debug;

    private KuaishouConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        appName = b.appName;
        channel = b.channel;
        debug = b.debug;
    }

    public static class Builder {
        private final Context context;
        private String appId;
        private String appName;
        private String channel;
        private boolean debug;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public KuaishouConfig build() {
            return new KuaishouConfig(this);
        }
    }
}
