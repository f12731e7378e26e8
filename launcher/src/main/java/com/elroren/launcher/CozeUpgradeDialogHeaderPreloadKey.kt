package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeBenefitType

/**
 * Equality and hashing use both fields, so a null contentScene is a distinct key value.
 */
internal data class CozeUpgradeDialogHeaderPreloadKey(
    val benefitType: UpgradeBenefitType,
    val contentScene: String?,
)
