/*
 * safeCall turns a BPEAException into a fallback value. cacheCall returns a CacheManager value
 * stored under a generateMethodKey key before running the real call. checkDeviceInfoCert runs a
 * cert check on its own.
 */
package com.bytedance.bpea.entry.api.device.info

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.BPEALogUtil
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.basics.CertContext
import com.bytedance.bpea.basics.CheckResult
import com.bytedance.bpea.basics.EntryCategory
import com.bytedance.bpea.entry.common.BaseAuthEntry

/**
 * Only BPEAException is caught; any other exception still reaches the caller.
 */
internal inline fun <T> safeCall(result: T? = null, block: () -> T?): T? {
    return try {
        block.invoke()
    } catch (e: BPEAException) {
        e.printStackTrace()
        result
    }
}

/**
 * Only non-null results are stored, so a null keeps re-running block on later calls.
 */
internal inline fun <T> cacheCall(methodName: String, vararg params: Any?, block: () -> T?): T? {
    val key = generateMethodKey(methodName, *params)
    try {
        val cacheData: Any? = CacheManager.getCache(key)
        BPEALogUtil.d("DeviceInfo", "getCache<$key>:$cacheData")
        if (cacheData != null) {
            BPEALogUtil.d("DeviceInfo", "getCache success , return the cache value!")
            @Suppress("UNCHECKED_CAST")
            return cacheData as T
        }
    } catch (e: Throwable) {
        // A failing cache read is printed and treated as a miss.
        e.printStackTrace()
    }
    BPEALogUtil.d("DeviceInfo", "getCache failed , need call system api!")
    return block.invoke().also {
        if (it != null) {
            CacheManager.saveCache(key, it)
        }
    }
}

/**
 * Joins the name and params with underscores, e.g. ("getImei", 1) gives getImei_1; a null param
 * throws at the !! before anything is appended.
 */
internal fun generateMethodKey(methodName: String, vararg params: Any?): String {
    val sb = StringBuilder()
    sb.append(methodName)
    for (param in params) {
        BPEALogUtil.d("class=${param!!.javaClass}")
        sb.append("_")
        sb.append(param.toString())
    }
    return sb.toString()
}

/**
 * Only checks, with processType "Collect"; the caller makes the guarded call itself.
 */
@Throws(BPEAException::class)
internal inline fun checkDeviceInfoCert(cert: Cert?, dataTypes: Array<String>, entryToken: String): CheckResult? {
    return BaseAuthEntry.check(
            CertContext(
                    cert = cert,
                    entryType = entryToken,
                    dataTypes = dataTypes,
                    source = EntryCategory.BPEA_ENTRY.type,
                    processType = "Collect"))
}
