/*
 * Exposes the AnyDoor debug switch by finding a helper class by name and calling its static
 * methods through reflection. Each public member first passes the build gate and then resolves the
 * helper. A missing class, a missing method, a thrown exception or a non-Boolean return all end as
 * false, and thrown errors are logged.
 */
package com.elroren.app

import android.util.Log
import com.elroren.runtime.debug.CozeAnyDoorService

/**
 * Bridges to the AnyDoor helper through reflection.
 * This build is never a supported build, so the service reports unavailable.
 */

class AndroidAnyDoorService : CozeAnyDoorService {

    override val isAvailable: Boolean get() = isSupportedBuild() && resolveHelper() != null

    override val isEnabled: Boolean get() = invokeHelperBoolean("isAnyDoorEnabled")

    override fun open(): Boolean = setEnabled(enabled = true)

    override fun close(): Boolean = setEnabled(enabled = false)

    private fun setEnabled(enabled: Boolean): Boolean {
        if (!isSupportedBuild()) return false
        return runCatching {
            // This return exits setEnabled directly from inside the inline runCatching lambda, so
            // a missing helper gives false without an error log.
            val helper = resolveHelper() ?: return false
            val method = helper.getMethod("switchAnyDoor", Boolean::class.javaPrimitiveType)
            // The null receiver means switchAnyDoor is called as a static method, and a null or
            // non-Boolean result becomes false.
            method.invoke(null, enabled) as? Boolean ?: false
        }.onFailure { error ->
            Log.e(TAG, "Failed to switch AnyDoor", error)
        }.getOrDefault(false)
    }

    private fun invokeHelperBoolean(methodName: String): Boolean {
        if (!isSupportedBuild()) return false
        return runCatching {
            val helper = resolveHelper()
            helper
                ?.getMethod(methodName)
                ?.invoke(null) as? Boolean
                ?: false
        }.onFailure { error ->
            Log.e(TAG, "Failed to query AnyDoor state", error)
        }.getOrDefault(false)
    }

    /**
     * A failed Class.forName becomes null, so an absent helper reads as unavailable rather than as
     * an error.
     */
    private fun resolveHelper(): Class<*>? = runCatching {
        Class.forName(HELPER_CLASS_NAME)
    }.getOrNull()

    private fun isSupportedBuild(): Boolean = false

    private companion object {
        const val HELPER_CLASS_NAME = "com.elroren.anydoor.AnyWhereDoorHelper"
        const val TAG = "AndroidAnyDoorService"
    }
}
