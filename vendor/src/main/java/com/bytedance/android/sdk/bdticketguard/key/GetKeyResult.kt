/*
 * Mutable record of one key lookup: timings of the alias check, create and load steps, plus where
 * the alias was found.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.TimedResult

data class GetKeyResult(
    var containsAliasResult: TimedResult? = null,
    var createKeyResult: TimedResult? = null,
    var loadKeyResult: TimedResult? = null,
    var keyStoreContainsAlias: Boolean? = null,
    var spContainsAlias: Boolean = false
)
