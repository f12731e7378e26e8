/*
 * Builds the device risk payload for requests and encrypts the finance-risk part, caching each
 * result. financeRiskWrapUp serialises the call state, the call volume and one named SDK feature
 * into a JSON string. It uses that string as a cache key and encrypts it only on a cache miss.
 * getBasicRiskInfo attaches the result only when the settings enable upload. The preload runs the
 * same work on a CPU pool to warm the cache.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayRiskControlUtils
import com.bytedance.caijing.sdk.infra.base.task.CJPool
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Keyed by the plaintext JSON string, so identical device state and feature reuse one encrypted
 * object; a concurrent map because the preload writes from a pool thread.
 */
val cachedRiskWrapUpMap = ConcurrentHashMap<String, FinanceRisk>()


fun getBasicRiskInfo(): JSONObject {
    val json = JSONObject()
    val riskInfo = CJPayBasicUtils.getBasicRiskInfo("").safeCreate()
    // finance_risk is added only when riskInfo exists and the setting is exactly true; a null
    // setting leaves it out.
    if (riskInfo != null && CJPaySettingsManager.getInstance().fetchSecurityRiskControl()?.risk_control_parameter_upload_enabled == true) {
        riskInfo.safePut("finance_risk", financeRiskWrapUp().toJson().toString())
    }
    // The result nests as {"risk_str": {...}}.
    json.safePut("risk_str", riskInfo)
    CJLogger.i("financeRisk-getBasicRiskInfo","getBasicRiskInfo ,riskInfo is $json")
    return json
}

@JvmOverloads
fun financeRiskWrapUp(feature: String = "caijing_risk_sdk_feature"): FinanceRisk {
    // A change in call state, call volume or feature value gives a new key and therefore a fresh
    // encryption.
    val key = FinanceRiskData(
        data = DeviceFeat(isCallingState = CJPayRiskControlUtils.isCallingState(), call_volume = CJPayRiskControlUtils.fetchCallVolume()).toJson(),
        feat = CJPayRiskControlUtils.getCjRiskSdkFeature()?.get(feature)
    ).toJson().toString()
    CJLogger.i("financeRisk-FinanceRiskData","feature: $feature   data: $key")
    // Two threads that miss at the same time each encrypt, and the later put wins.
    cachedRiskWrapUpMap[key]?.let {
        CJLogger.i("financeRisk-CJPayRiskControl","use cachedFinanceRisk...data: ${it.toJson()?.toString()}")
        return it
    }
    // The plaintext is encrypted with the fixed string constant, and the same label is passed in
    // both of the last two arguments.
    val encryptedData = CJPayEncryptUtil.getEncryptDataWithKey(
        key,
        "MFowFAYIKoEcz1UBgi0GCCqBHM9VAYItA0IABORuB//K5fgO9cKcWO+W6sM7QxjBGyvc2g33G5HWW+BMwWxWNjb1qe0z9tDUJJKbpKqYlLlWgU+V5aWEt00vF4I=",
        "trade_confirm_finance_risk",
        "trade_confirm_finance_risk"
    )
    CJLogger.i("financeRisk-encryptedData","data: $encryptedData")
    // Only the first field and the encryption version are filled; the two middle fields are empty
    // strings.
    val financeRiskData = FinanceRisk(
        encryptedData, "",
        "", CJPayEncryptUtil.getEncryptVersion()
    )
    cachedRiskWrapUpMap[key] = financeRiskData
    CJLogger.i("financeRisk-cachedRiskWrapUpMap","update cachedRiskWrapUpMap, key is $key , value is : ${financeRiskData.toJson()?.toString()}")
    return financeRiskData
}

/**
 * The return value is discarded; the call only fills cachedRiskWrapUpMap for the default feature.
 */
fun preloadFinanceRiskAsync() {
    CJPool.executeCPU(Runnable {
        financeRiskWrapUp()
    })
}


/**
 * Uses its own feature name, so its entries are cached under different keys from the default ones.
 */
fun preCheckFinanceRiskWrapUp(): FinanceRisk {
    return financeRiskWrapUp("caijing_risk_sdk_feature_payoption_precheck")
}
