package com.bytedance.android.sdk.bdticketguard.key

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.mira.plugin.hook.flipped.Flipped
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tag shared by every log line in this file.
 */
private const val TAG = "TeeKeyRecovery"

private val isFlippedInitialized = AtomicBoolean(false)

internal val sp: SharedPreferences? by lazy {
    TicketGuardInnerFrameWork.applicationContext?.getSharedPreferences("sp_TicketGuardManager", Context.MODE_PRIVATE)
}

/**
 * Returns 1 for the legacy keystore, 2 when the keystore2 provider class loads, and -1 when
 * neither applies. The legacy check wins over keystore2.
 */
internal fun getKeyStoreVersion(): Int {
    val isPreOrs = if (Build.VERSION.SDK_INT < 31) 1 else 0
    val useKeyStore2 = if (findClass("android.security.keystore2.AndroidKeyStoreProvider") != null) 1 else 0
    val useAndroidKeyStore = if (findClass("android.security.keystore.AndroidKeyStoreProvider") != null) 1 else 0
    // Legacy keystore: below API 31, only the old provider class is present
    val isOrs = if (isPreOrs != 0 && useKeyStore2 == 0 && useAndroidKeyStore != 0) 1 else 0
    return when {
        isOrs != 0 -> 1
        useKeyStore2 != 0 -> 2
        else -> -1
    }
}

/**
 * Any Throwable, including linkage errors, yields null, so probing never throws.
 */
private fun findClass(className: String): Class<*>? {
    return try {
        Class.forName(className)
    } catch (_: Throwable) {
        null
    }
}

/**
 * Only a missing field is caught and logged. Access and type failures still propagate.
 */
internal fun getField(instance: Any?, declaring: Class<*>, name: String): Any? {
    return try {
        val field = declaring.getDeclaredField(name)
        field.isAccessible = true
        field.get(instance)
    } catch (e: NoSuchFieldException) {
        TGLog.w(TAG, "Field $name not found in ${declaring.name}", e)
        null
    }
}

/**
 * Nothing is caught here; every reflection failure reaches the caller.
 */
internal fun setField(declaring: Class<*>, instance: Any?, name: String, value: Any?) {
    val field = declaring.getDeclaredField(name)
    field.isAccessible = true
    field.set(instance, value)
}

internal fun initFlippedIfNeeded(tag: String) {
    // compareAndSet allows exactly one attempt per process. A failed attempt is not retried.
    if (isFlippedInitialized.compareAndSet(false, true)) {
        try {
            Flipped.invokeHiddenApiRestrictions()
            TGLog.i(TAG, "Flipped initialized ($tag)")
        } catch (t: Throwable) {
            TGLog.e(TAG, "Failed to init Flipped ($tag)", t)
        }
    }
}

internal fun hasMessageInChain(t: Throwable?, needle: String): Boolean {
    var cur = t
    var depth = 0
    // Stops after 20 throwables, so a cyclic cause chain still ends.
    while (cur != null && depth++ < 20) {
        val msg = cur.message
        if (msg != null && msg.contains(needle)) {
            return true
        }
        cur = cur.cause
    }
    return false
}

private fun throwableChain(t: Throwable?): List<String> {
    val out = ArrayList<String>()
    var cur = t
    var depth = 0
    while (cur != null && depth++ < 20) {
        val name = cur.javaClass.simpleName
        val msg = cur.message
        // A null or blank message leaves just the simple class name.
        out.add(if (msg.isNullOrBlank()) name else "$name: $msg")
        cur = cur.cause
    }
    return out
}
