/*
 * Holds one app-settings result as an immutable value: a status code and message plus upgrade,
 * subscription, commerce, help-center, file-storage, listening, schedule and onboarding
 * configuration from the domain layer. Nullable fields either have no default, so every caller
 * must pass them even as null, or default to null. Non-null configs fall back to a freshly built
 * domain default, an empty list or InitialOnboardingContent.default. Only statusCode,
 * statusMessage and unregisterConfig are non-null with no default, so the object cannot be built
 * without them.
 */
package com.elroren.data.settings

import com.elroren.domain.commerce.ActivityRewardSetting
import com.elroren.domain.commerce.AgentTemplateUpgradeDialogConfig
import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.ModelAccessDialogConfig
import com.elroren.domain.settings.UnregisterConfig
import com.elroren.domain.settings.UpgradeDialogSettings

/**
 * Because webUpgradeLevel has a default but userLevelText after it does not, a caller that omits
 * webUpgradeLevel must use named arguments. As a data class, equals, hashCode and copy cover every
 * constructor property, so copy(paymentConfig = p) replaces one field and keeps the rest.
 */
data class AppSettingsPayload(
    val statusCode: Int,
    val statusMessage: String,
    val accountUpgradeConfig: AccountUpgradeConfig?,
    val agentWorldConfig: AgentWorldConfig?,
    val helpCenterConfig: HelpCenterWebViewConfig?,
    val showSubscriptionPlan: List<Int>?,
    val showTeamSubscriptionPlan: List<Int>?,
    val enableUpgradeLevel: List<Int>?,
    val webUpgradeLevel: List<Int>? = null,
    val userLevelText: Map<Int, String>?,
    val userLevelTextSimple: Map<Int, String>?,
    val userLevelEntranceLabel: Map<Int, String>?,
    val modelAccessDialogConfigMap: Map<String, ModelAccessDialogConfig>? = null,
    val agentTemplateUpgradeDialog: AgentTemplateUpgradeDialogConfig = AgentTemplateUpgradeDialogConfig(),
    val subscriptionBackgrounds: Map<Int, String>? = null,
    val commerceNoticeScene: String? = null,
    val subscriptionTextMap: Map<String, String>? = null,
    val subscriptionTextMapBySku: Map<String, Map<String, String>>? = null,
    val paymentConfig: CommercePaymentConfig = CommercePaymentConfig(),
    val driveCommerceTextMap: Map<String, String>? = null,
    val showRedeemCodeEntry: Boolean = false,
    val redeemMessageMap: Map<String, String>? = null,
    val inclineCoinUrlMap: Map<Int, String>? = null,
    val upgradeDialogConfig: UpgradeDialogSettings = UpgradeDialogSettings(),
    val activityRewardSetting: ActivityRewardSetting = ActivityRewardSetting(),
    val unregisterConfig: UnregisterConfig,
    val fileStorageLimitPolicy: FileStorageLimitPolicy? = null,
    val appUpdate: AuthAppUpdateSettings? = null,
    val contentPreferencePresentation: AuthContentPreferencePresentationSettings? = null,
    val listeningEntryConfig: ListeningEntryConfig = ListeningEntryConfig(),
    val scheduleStarters: List<ScheduleStarter> = emptyList(),
    val initialOnboardingContent: InitialOnboardingContent = InitialOnboardingContent.default,
)
