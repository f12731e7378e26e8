/*
 * Holds account, enabled flag, setting-loaded flag and last trigger, which default to empty or
 * off.
 */
package com.elroren.launcher

internal data class HomeClipboardState(
    val accountId: String? = null,
    val enabled: Boolean = false,
    val settingLoaded: Boolean = false,
    val lastTrigger: HomeClipboardTrigger? = null,
)
