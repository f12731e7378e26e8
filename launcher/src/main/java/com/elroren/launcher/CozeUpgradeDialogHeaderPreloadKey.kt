package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest

/**
 * Equality and hashing use both fields, so a null contentScene is a distinct key value.
 */
internal data class CozeUpgradeDialogHeaderPreloadKey(
    val benefitType: UpgradeBenefitType,
    val contentScene: String?,
)

// Requests that resolve to the same header image share one key, so one preload serves them all.
internal fun headerPreloadKey(request: UpgradeDialogRequest): CozeUpgradeDialogHeaderPreloadKey =
    CozeUpgradeDialogHeaderPreloadKey(benefitType = request.benefitType, contentScene = request.contentScene)
