package com.elroren.domain.onboarding

/** 升级弹窗文案。 */
data class OnboardingUpgradeContent(
    val title: String,
    val description: String,
)
