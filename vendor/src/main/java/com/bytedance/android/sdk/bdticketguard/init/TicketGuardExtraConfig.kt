/*
 * Public entry points that forward boot-finish setup to TicketGuardBootFinishManager, plus mutable
 * global hooks; isLocalTest defaults to false and the other hooks to null.
 */
package com.bytedance.android.sdk.bdticketguard.init

object TicketGuardExtraConfig {
    @JvmStatic
    fun setAppBootFinishedGetter(isAppBootFinishedGetter: (() -> Boolean)?) {
        TicketGuardBootFinishManager.setAppBootFinishedGetter(isAppBootFinishedGetter)
    }

    @JvmStatic
    fun notifyBootFinish() {
        TicketGuardBootFinishManager.notifyBootFinish()
    }

    @Volatile
    var deviceIdGetter: (() -> String)? = null

    @Volatile
    var isLocalTest: () -> Boolean = { false }

    var isAppInForeGroundGetter: (() -> Boolean)? = null

    @Volatile
    var ensureManager: ITicketEnsureManager? = null
}
