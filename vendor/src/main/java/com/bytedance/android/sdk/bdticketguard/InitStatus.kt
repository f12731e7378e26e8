/*
 * Holds a lock object and an init result that stays null until set.
 */
package com.bytedance.android.sdk.bdticketguard

internal class InitStatus {
    val initLock = Any()
    var initResult: Boolean? = null
}
