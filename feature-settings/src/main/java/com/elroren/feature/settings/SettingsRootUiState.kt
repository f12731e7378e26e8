/*
 * Gathers in one immutable value everything the settings root screen shows: the user (which may be
 * null), account switching and enterprise state, subscription and credit data, usage text, feature
 * access, version name and appearance. Optional data is nullable rather than defaulted. Only
 * pointsReminder and campaignSlides have defaults, null and an empty list, so callers may leave
 * them out.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.enterprise.EnterpriseState

/**
 * Each loading flag is a separate field next to its value, so a state can still hold an older
 * value while its flag is true.
 */
internal data class SettingsRootUiState(
    val userInfo: UserInfo?,
    val switchState: EnterpriseAccountState,
    val enterpriseState: EnterpriseState,
    val commercePresentation: SettingsCommercePresentation,
    val subscriptionSummary: SubscriptionSummary?,
    val subscriptionDetail: SubscriptionDetail?,
    val subscriptionLoading: Boolean,
    val subscriptionErrorText: String?,
    val commerceNotice: SettingsCommerceNotice?,
    val commerceNoticeNowMillis: Long,
    val renewalCreditPresentation: RenewalCreditPresentation?,
    val showRenewalCreditBanner: Boolean,
    val creditBalance: CreditBalanceSummary?,
    val creditBalanceLoading: Boolean,
    val personalUsageText: String?,
    val personalUsageLoading: Boolean,
    val isEnterpriseNonAdmin: Boolean,
    val featureAccessState: SettingsFeatureAccessState,
    val versionName: String,
    val appearance: SettingsAppearance,
    val switchLoading: Boolean,
    val pointsReminder: SettingsPointsReminder? = null,
    val campaignSlides: List<SettingsCampaignSlide> = emptyList(),
)
