package com.bytedance.android.sdk.bdticketguard.data

import com.bytedance.android.sdk.bdticketguard.TimedResult

/**
 * TEE密钥附加数据辅助类
 */
internal class TeeKeyExtras(
    var keyGenData: TeeKeyGenData? = null,
    var keyLoadData: TeeKeyLoadData? = null,
    var isLoadedWithNewProc: Boolean = false,
    var spContainsAlias: Boolean? = null,
    var keyStoreContainsAlias: Boolean? = null,
    var containsAliasResult: TimedResult? = null,
    var genKeyPairResult: TimedResult? = null
)
