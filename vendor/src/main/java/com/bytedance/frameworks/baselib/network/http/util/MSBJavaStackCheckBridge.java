/*
 * Forwards a request's URL to a stack-check entry point that is found by reflection, but only
 * while a global switch is on. getMssdkEntry looks up the static method once under double-checked
 * locking and caches the result, or null, in volatile fields. tryCheck reads that cache and
 * invokes the method with action 2 and a map holding only "url". Any failure during the call turns
 * the switch off until onNetConfigChanged turns it back on.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import android.content.Context;

import com.bytedance.retrofit2.client.Request;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于触发MSSDK的stackcheck
 */
public final class MSBJavaStackCheckBridge {

    /**
     * stack check配置项key
     */
    public static final String KEY_ENABLE_JAVA_STACK_CHECK = "enable_msb_java_stack_check";

    /**
     * MSSDK action常量, java-stack-check
     */
    private static final int ACTION_JAVA_STACK_CHECK = 2;

    /**
     * 用于复用MSSDK反射入口
     */
    private static volatile Method sMssdkEntry;
    /**
     * Set after the first lookup whether it succeeded or not, so a missing class is searched for
     * only once; sMssdkEntry is written before this flag, so the unlocked read sees the cached
     * method.
     */
    private static volatile boolean sMssdkInitDone;

    private static final String MSSDK_CLASS_NAME = "com.bytedance.mobsec.metasec.ml.MSB";
    private static final String MSSDK_METHOD_NAME = "a";

    /**
     * stack check开关
     */
    private static volatile boolean sEnabled = true;

    private MSBJavaStackCheckBridge() {
    }

    /**
     * 网络配置变更时更新开关
     */
    public static void onNetConfigChanged(boolean enable) {
        sEnabled = enable;
    }

    /**
     * 触发MSSDK的stackcheck
     */
    public static void tryCheck(Context context, Request request) {
        // With the switch off or no request, no reflection work is done at all, not even the first
        // lookup.
        if (!sEnabled || request == null) {
            return;
        }

        Method method = getMssdkEntry();

        if (method == null) {
            return;
        }

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("url", request.getUrl());
            method.invoke(null, context, ACTION_JAVA_STACK_CHECK, map);
        } catch (Throwable e) {
            // 反射失败不允许任何异常，关闭所有的反射调用
            sEnabled = false;
        }

    }

    private static Method getMssdkEntry() {
        if (sMssdkInitDone) {
            return sMssdkEntry;
        }

        synchronized (MSBJavaStackCheckBridge.class) {
            if (sMssdkInitDone) {
                return sMssdkEntry;
            }

            // 反射解析出方法入口
            try {
                Class<?> clazz = Class.forName(MSSDK_CLASS_NAME);
                // The parameter types must be exactly (Context, int, Map); any mismatch throws,
                // and the entry stays null.
                Method method = clazz.getMethod(MSSDK_METHOD_NAME, Context.class, int.class, Map.class);
                method.setAccessible(true);

                sMssdkEntry = method;
            } catch (Throwable e) {
                sMssdkEntry = null;
            }

            sMssdkInitDone = true;
            return sMssdkEntry;
        }
    }
}
