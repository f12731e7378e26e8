/*
 * Holds the app ID and key pair for each of the three carriers. Each carrier has its own static
 * nested class, which wraps a single immutable CarrierConfig created when that class is first
 * loaded. OneKeyLoginManager reads these pairs when it configures the login SDK and when it maps a
 * carrier name back to its app ID.
 */
package com.elroren.login;

public class OneKeyLoginConstants {
    
    // 联通配置
    public static class Unicom {
        private static final CarrierConfig CONFIG = new CarrierConfig("YOUR_UNICOM_APP_ID", "YOUR_UNICOM_APP_KEY");
        
        public static CarrierConfig getConfig() {
            return CONFIG;
        }
        
        public static String getAppId() {
            return CONFIG.appId;
        }
        
        public static String getAppKey() {
            return CONFIG.appKey;
        }
    }

    // 电信配置
    public static class Telecom {
        private static final CarrierConfig CONFIG = new CarrierConfig("YOUR_TELECOM_APP_ID", "YOUR_TELECOM_APP_KEY");
        
        public static CarrierConfig getConfig() {
            return CONFIG;
        }
        
        public static String getAppId() {
            return CONFIG.appId;
        }
        
        public static String getAppKey() {
            return CONFIG.appKey;
        }
    }

    // 移动配置
    public static class Mobile {
        private static final CarrierConfig CONFIG = new CarrierConfig("YOUR_MOBILE_APP_ID", "YOUR_MOBILE_APP_KEY");
        
        public static CarrierConfig getConfig() {
            return CONFIG;
        }
        
        public static String getAppId() {
            return CONFIG.appId;
        }
        
        public static String getAppKey() {
            return CONFIG.appKey;
        }
    }

    // 统一的运营商配置类
    public static class CarrierConfig {
        /**
         * Both fields are final and are set only in the constructor, so a config never changes
         * after creation. The constructor accepts null without checking.
         */
        public final String appId;
        public final String appKey;

        public CarrierConfig(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }
}
