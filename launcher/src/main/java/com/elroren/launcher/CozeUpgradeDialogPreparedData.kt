/*
 * Holds an account snapshot, optional commerce settings and subscription detail, and plan benefits
 * grouped by benefit type.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit

/**
 * showPlanSelector is a nullable Boolean, so null is a third state distinct from false.
 */
internal data class CozeUpgradeDialogPreparedData(
    internal val account: CozeUpgradeDialogAccountSnapshot,
    val commerceSettings: CommerceSettings?,
    val subscriptionDetail: SubscriptionDetail?,
    val planBenefits: Map<UpgradeBenefitType, List<UpgradePlanBenefit>>,
    val showPlanSelector: Boolean?,
)
