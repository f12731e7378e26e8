/*
 * Front for the shared registry from BdpManager.getInst(): services are registered against their
 * interface class and looked up later by that same class.
 */
package com.bytedance.caijing.sdk.infra.base.core.di

import android.util.Log
import com.bytedance.bdp.bdpbase.manager.BdpManager

public object CJServiceManager {

    /**
     * Returns whatever the registry gives, with no fallback, so any failure reaches the caller.
     */
    public fun <T : ICJService> getService(clazz: Class<T>): T {
        return BdpManager.getInst().getService(clazz)
    }

    /**
     * A lookup failure never escapes: a null result or any Throwable yields the caller's fallback,
     * and the Throwable case also logs the class name.
     */
    public fun <T : ICJService> getService(clazz: Class<T>, fallback: T): T {
        return try {
            BdpManager.getInst().getService(clazz) ?: fallback
        } catch (t: Throwable) {
            Log.e("CJServiceManager", "get service impl ${clazz.name} fail!")
            fallback
        }
    }

    public fun <T : ICJService> registerService(service: Class<T>?, serviceImpl: T) {
        BdpManager.getInst().registerService(service, serviceImpl)
    }
}
