/*
 * Holds static app and device identity for the plugin layer. It combines fixed app constants, ids
 * pushed in by onRegisterDevice, and values read lazily from the locale, Build fields or helper
 * classes. AppLogHelper, Pangolin and the APM agent are reached only by reflection through
 * invokeMethod, so a helper class absent at runtime yields a logged error and a null result.
 * getAppInfo gathers most values into one JSON object, and sendLog and monitorEvent forward events
 * to the helpers the same way.
 */
package com.elroren.plugin;

import android.os.Build;
import android.util.Log;

import com.getcapacitor.JSObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;

public class Common {
    private static final String TAG = "CommonPlugin";
    /**
     * These ids stay null until onRegisterDevice stores them, and the getters return them as they
     * are, so callers can see null before registration.
     */
    private static String deviceID = null;
    private static String installID = null;
    private static String sessionID = null;
    /**
     * oaid, channel, brandName, language and country are filled on the first non-null lookup and
     * never cleared, so a later locale change is not seen in the same process.
     */
    private static String oaid = null;
    private static String channel = null;
    private static String brandName = null;
    private static String openURL = null;
    private static String language = null;
    private static String country = null;
    /**
     * Helper classes are named by string and loaded with Class.forName, so there is no
     * compile-time dependency on them.
     */
    private static final String PANGOLIN_SDK_CLASS = "com.elroren.pangolin.Pangolin";
    private static final String APPLOG_HELPER_CLASS = "com.elroren.applog.AppLogHelper";
    private static final String APM_AGENT_CLASS = "com.bytedance.apm.ApmAgent";


    public static String getAppId() {
        return "8705";
    }

    public static String getAppName() {
        return "\u6263\u5b50";
    }
    public static String getAppVersion() {
        return "3.5.2";
    }
    public static Integer getVersionCode() {
        return 305020100;
    }
    public static Integer getUpdateVersionCode() {
        return 1001;
    }
    public static String getPackageName() {
        return "com.elroren.space";
    }
    public static String getDeviceID() {
        return deviceID;
    }

    public static String getInstallID() {
        return installID;
    }
    /**
     * Asks AppLogHelper for the session id on every call. It falls back to the id stored by
     * onRegisterDevice only when the helper is absent, fails, or returns null or an empty string.
     */
    public static String getSessionID() {
        // 使用反射调用 AppLogHelper.getSessionId() 方法
        Object sessionIdObj = invokeMethod(APPLOG_HELPER_CLASS, "getSessionId", new Class<?>[0]);
        if (sessionIdObj != null && !sessionIdObj.toString().isEmpty()) {
            return sessionIdObj.toString();
        }
        return sessionID;
    }

    public static String getOpenURL() {
        return openURL != null ? openURL : "";
    }

    public static void setOpenURL(String url) {
        openURL = url;
    }

    /**
     * Stores the three ids before notifying NativePlugin, so the getters already return them at
     * that point; with no NativePlugin instance, cacheRegisterDevice is called instead.
     */
    public static void onRegisterDevice(String _deviceID, String _installID, String _sessionID) {
        deviceID = _deviceID;
        installID = _installID;
        sessionID = _sessionID;

        // 注册设备
        if (NativePlugin.getInstance() != null) {
            NativePlugin.getInstance().onRegisterDevice();
        } else {
            NativePlugin.cacheRegisterDevice();
        }
    }

    public static String getOaid() {
        if (oaid != null){
            return oaid;
        }
        // 使用反射调用 AppLogHelper.getOaid() 方法
        Object oaidObj = invokeMethod(APPLOG_HELPER_CLASS, "getOaid", new Class<?>[0]);
        if (oaidObj != null) {
            oaid = oaidObj.toString();
            return oaid;
        }
        return oaid;
    }

    public static String getChannel() {
        if (channel != null){
            return channel;
        }
        // 使用反射调用 Pangolin.getChannel() 方法
        Object channelObj = invokeMethod(PANGOLIN_SDK_CLASS, "getChannel", new Class<?>[0]);
        if (channelObj != null) {
            channel = channelObj.toString();
            return channel;
        }
        return channel;
    }

    public static String getDeviceBrand() {
        if (brandName != null){
            return brandName;
        }
        // Known manufacturers, compared case-insensitively, map to a fixed spelling. Any other
        // device uses Build.BRAND with the first letter upper-cased and the rest lower-cased, so
        // "aBC" becomes "Abc".
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        if ("google".equalsIgnoreCase(manufacturer)){
            brandName = "Google";
        }else if ("samsung".equalsIgnoreCase(manufacturer)){
            brandName = "Samsung";
        }else if ("huawei".equalsIgnoreCase(manufacturer)){
            brandName = "Huawei";
        }else if ("xiaomi".equalsIgnoreCase(manufacturer)){
            brandName = "Xiaomi";
        }else if ("oppo".equalsIgnoreCase(manufacturer)){
            brandName = "OPPO";
        }else if ("vivo".equalsIgnoreCase(manufacturer)){
            brandName = "vivo";
        }else if ("oneplus".equalsIgnoreCase(manufacturer)){
            brandName = "OnePlus";
        }else {
            brandName = brand.substring(0, 1).toUpperCase() + brand.substring(1).toLowerCase();
        }
        return brandName;
    }

    public static String getLanguage() {
        if (language != null){
            return language;
        }
        // Only Chinese is rewritten: zh with country TW or HK gives "zh-Hant", zh with any other
        // country gives "zh-Hans", and other languages stay bare, such as "en". The local country
        // here does not fill the cached country field.
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        String country = locale.getCountry();
        if("zh".equals(language)) {
            language = "zh-Hans";
            if ("TW".equals(country) || "HK".equals(country)) {
                language = "zh-Hant";
            }
        }
        return language;
    }
    
    public static String getCountry() {
        if (country != null){
            return country;
        }

        country = Locale.getDefault().getCountry();
        // A locale with no country, such as a language-only locale, falls back to "CN".
        if (country.isEmpty()) {
            country = "CN";
        }
        return country;
    }
    
    /**
     * 通用反射调用方法
     * @param className 要调用的类的完整类名
     * @param methodName 要调用的方法名
     * @param paramTypes 方法参数类型数组
     * @param params 方法参数数组
     * @return 方法返回值，如果出错则返回null
     */
    private static Object invokeMethod(String className, String methodName, Class<?>[] paramTypes, Object... params) {
        // Only static methods work, because invoke gets a null target, and getMethod matches
        // public methods on the exact parameter types. Each caught failure is logged and returns
        // null, which callers cannot tell apart from a target that returned null.
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, paramTypes);
            return method.invoke(null, params);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "helperClass class not found", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Method " + methodName + " not found in helperClass", e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Error invoking method " + methodName, e);
        }
        return null;
    }

    /**
     * Reports an event through AppLogHelper.
     */
    public static void sendLog(String eventName, JSObject params) {
        // log text
        StringBuilder logParams = new StringBuilder();
        logParams.append("[sendLog] ").append(eventName).append(" ");
        // A null params shows as {} in the text, while the reflective call still passes null
        // through.
        if (params != null) {
            logParams.append(params.toString());
        } else {
            logParams.append("{}");
        }

        // 准备参数
        Class<?>[] paramTypes = new Class<?>[]{String.class, JSONObject.class};

        // 使用通用反射方法调用 AppLogHelper.reportEvent 方法
        invokeMethod(APPLOG_HELPER_CLASS, "reportEvent", paramTypes, eventName, params);
    }

    /**
     * Forwards the four arguments to the APM agent's static monitorEvent; its result and any
     * caught failure are discarded.
     */
    public static void monitorEvent(String metricName, JSONObject time, JSONObject metric, JSONObject category) {
        // 准备参数
        Class<?>[] paramTypes = new Class<?>[]{String.class, JSONObject.class, JSONObject.class, JSONObject.class};
        
        // 使用通用反射方法调用 ApmAgent.monitorEvent 方法
        invokeMethod(APM_AGENT_CLASS, "monitorEvent", paramTypes, metricName, time, metric, category);
    }

    /**
     * Builds a new object on each call. org.json's put drops a key whose value is null, so
     * installID, deviceID and channel are absent until they are known.
     */
    public static JSONObject getAppInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("appID", getAppId());
            appInfo.put("installID", getInstallID());
            appInfo.put("appName", getAppName());
            appInfo.put("appVersion", getAppVersion());
            appInfo.put("updateVersionCode", getUpdateVersionCode().toString());
            appInfo.put("channel", getChannel());
            appInfo.put("language", getLanguage() != null ? getLanguage() : "zh-CN");
            appInfo.put("deviceID", getDeviceID());
            appInfo.put("osVersion", Build.VERSION.RELEASE);
            appInfo.put("devicePlatform", "android");
            appInfo.put("deviceModel", Build.MODEL);
        } catch (Exception e) {
            // A failure part-way returns the keys already put rather than an empty object.
            Log.e(TAG, "Error getting app info", e);
        }
        return appInfo;
    }
}
