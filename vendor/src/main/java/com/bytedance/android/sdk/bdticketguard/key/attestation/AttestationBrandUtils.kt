/*
 * Chooses which attestation adapter signs on this device, resolves stored adapter names back to
 * adapter objects, and provides a version-string comparison helper. Name lookups go through a
 * lazily built map over three fixed adapters, with AndroidAttestationAdapter as the fallback for
 * any null, empty or unknown name. getAttestationAdapter applies the settings override first, then
 * the per-adapter switches and applicability checks. It falls back again when the chosen adapter
 * fails to initialize.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import kotlin.math.max

internal object AttestationBrandUtils {
    private const val TAG = "AttestationBrandUtils"
    private val adapters: List<BaseAttestationAdapter> by lazy { listOf(AndroidAttestationAdapter, HuaweiAttestationAdapter, HonorAttestationAdapter) }
    /**
     * associateBy keys each adapter by name; if two adapters shared a name, the later one in the
     * list would win.
     */
    private val adapterNameMap: Map<String, BaseAttestationAdapter> by lazy {
        adapters.associateBy { it.name }
    }

    /**
     * Null and names missing from the map are invalid. AttestSignManager uses this to decide
     * whether to use a stored name.
     */
    fun isValidAdapter(adapterName: String?): Boolean {
        return adapterName != null && adapterNameMap.containsKey(adapterName)
    }

    fun getAdapterByName(name: String?): BaseAttestationAdapter {
        if (name.isNullOrEmpty()) {
            return AndroidAttestationAdapter
        }
        return adapterNameMap[name] ?: AndroidAttestationAdapter
    }

    private fun getAttestationAdapterInner(): BaseAttestationAdapter {
        // A non-empty override bypasses the enable switches and applicability checks, and an
        // unknown override name still resolves to AndroidAttestationAdapter.
        val adapterOverride = TicketGuardSettings.attestationAdapterOverride()
        if (adapterOverride.isNotEmpty()) {
            TGLog.i(TAG, "getAttestationAdapterInner, override: $adapterOverride")
            return getAdapterByName(adapterOverride)
        }

        val enableHuaweiAdapter = TicketGuardSettings.enableHuaweiAttestationAdapter()
        val enableHonorAdapter =  TicketGuardSettings.enableHonorAttestationAdapter()
        // Order matters: when both other adapters are enabled and applicable, the one checked
        // first is returned.
        if (enableHuaweiAdapter && HuaweiAttestationAdapter.isApplicable()) {
            return HuaweiAttestationAdapter
        }
        val adapter = when {
            enableHonorAdapter && HonorAttestationAdapter.isApplicable() -> HonorAttestationAdapter
            else -> AndroidAttestationAdapter
        }

        TGLog.i(
            TAG,
            "getAttestationAdapterInner, adapter: ${adapter.name}, " +
            "enableHuaweiAdapter: $enableHuaweiAdapter, " +
            "enableHonorAdapter: $enableHonorAdapter"
        )

        return adapter
    }

    fun getAttestationAdapter(): BaseAttestationAdapter {
        val adapterToUse = getAttestationAdapterInner()
        // Only the chosen adapter's init result is checked. On false, the fallback
        // AndroidAttestationAdapter is returned without being initialized here.
        val initResult = adapterToUse.init()
        TGLog.i(TAG, "init adapter, adapter: ${adapterToUse.name}, initResult: $initResult")
        return if (initResult) adapterToUse else AndroidAttestationAdapter
    }

    /**
     * 比较两个版本号字符串
     * @param versionName 当前版本号
     * @param targetVersionName 目标版本号
     * @return 如果当前版本大于目标版本返回 1，等于返回 0，小于返回 -1，解析错误返回 Int.MIN_VALUE
     */
    fun compareVersionName(versionName: String, targetVersionName: String): Int {
        try {
            val versionParts = versionName.split(".")
            val targetVersionParts = targetVersionName.split(".")

            // Shorter versions are padded with 0, and non-numeric parts count as 0. For example,
            // "1.2" vs "1.2.0" gives 0, "1.10" vs "1.9" gives 1 because 10 > 9, and "1.a" vs "1.0"
            // gives 0.
            val maxLength = max(versionParts.size, targetVersionParts.size)
            for (i in 0 until maxLength) {
                val version = if (i < versionParts.size) versionParts[i].toIntOrNull() ?: 0 else 0
                val target = if (i < targetVersionParts.size) targetVersionParts[i].toIntOrNull() ?: 0 else 0

                when {
                    version > target -> return 1
                    version < target -> return -1
                }
            }

            return 0
        } catch (e: Exception) {
            TGLog.e(TAG, "compareVersionName failed", e)
            return Int.MIN_VALUE
        }
    }
}
