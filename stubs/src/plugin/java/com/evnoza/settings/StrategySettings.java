// Stand-in for the device-benchmark SDK's StrategySettings (com.evnoza.settings): the keys, refresh interval and app id
// a strategy is configured with.
package com.evnoza.settings;

/**
 * Settings fixed at build time: build() copies the Builder's four fields into final ones, so an
 * unset key stays null and an unset number stays 0.
 */
public final class StrategySettings {
    public final String accessKey;
    public final String secretKey;
    public final int intervalInMinutes;
    public final int secondAppId;

    private StrategySettings(Builder builder) {
        accessKey = builder.accessKey;
        secretKey = builder.secretKey;
        intervalInMinutes = builder.intervalInMinutes;
        secondAppId = builder.secondAppId;
    }

    public static final class Builder {
        private String accessKey;
        private String secretKey;
        private int intervalInMinutes;
        private int secondAppId;

        public Builder setAccessKey(String value) { accessKey = value; return this; }
        public Builder setSecretKey(String value) { secretKey = value; return this; }
        public Builder withIntervalInMinutes(int value) { intervalInMinutes = value; return this; }
        public Builder setSecondAppId(int value) { secondAppId = value; return this; }

        public StrategySettings build() {
            return new StrategySettings(this);
        }
    }
}
