/*
 * Holds an upgrade card with its recommended level and enterprise-only flag.
 */
package com.elroren.launcher

import com.elroren.ui.components.commerce.BenefitUpgradeCard

data class CozeOnboardingUpgradePresentation(
    val card: BenefitUpgradeCard,
    val recommendLevel: Int,
    val enterpriseOnly: Boolean,
)
