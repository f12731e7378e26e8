package com.elroren.feature.settings

/**
 * Holds the renewal credit banner's content, its visibility flag and the action that hides it.
 */
internal data class SettingsRenewalCreditState(
    val presentation: RenewalCreditPresentation?,
    val showBanner: Boolean,
    val hide: () -> Unit,
)
