package com.bytedance.android.sdk.bdticketguard.data

import com.bytedance.android.sdk.bdticketguard.TimedResult

// 确保与加载加密公钥，解密相关字段，集中写json的位置同步。
class TeeKeyLoadData(
    var isLoadSeparated: Boolean = false,
    var loadStage: String = "",
    var pubKeyResult: Boolean = false,
    var privKeyResult: Boolean = false,
    var loadPrivateKeySystemResult: TimedResult? = null,
    var loadPublicKeySystemResult: TimedResult? = null,
    var keyPairRecoveryEnabledMethods: List<String> = listOf(),
    var keyPairSource: String = "none",
    var keyPairSourceIndex: Int = -1,
    var fixKeyPairDurationNs: Long = 0,
    var failedKeyRecoveryMethods: List<Pair<String, Throwable>> = listOf(),
    var recoveredWithSpPublicKey: Boolean? = null,
    var recoveryPhaseTimes: String = "",
)
