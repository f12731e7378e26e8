package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.theme.CozeTokens

/**
 * The settings root page as SettingsScreen hands it its state and callbacks: the fixed profile
 * header with the notification action, then a scrolling column with the subscription card, the
 * renewal credit and campaign header, and the preference and support entries. The column's bottom
 * padding grows by bottomContentPadding so a bottom bar never covers the last entry.
 */
@Composable
internal fun SettingsRootContent(
    state: SettingsRootUiState,
    authRepository: AuthRepository,
    unreadCount: Int,
    bottomContentPadding: Dp,
    onOpenUserInfo: () -> Unit,
    onOpenInsiteNotification: () -> Unit,
    onOpenSubscriptionDetail: () -> Unit,
    onOpenRenewalDetail: () -> Unit,
    onOpenRenewalInfo: () -> Unit,
    onOpenPointsUsage: () -> Unit,
    onOpenPurchaseHistory: () -> Unit,
    onOpenPersonalPurchase: () -> Unit,
    onOpenTeamManagement: ((TeamSeatPurchaseLaunchInfo) -> Unit)?,
    onOpenTeamSeatDetail: ((TeamSeatDetailsInfo) -> Unit)?,
    onOpenTeamRenewal: ((TeamSeatRenewalLaunchInfo) -> Unit)?,
    autoRenewalReporter: TeamSeatAutoRenewalReporter,
    isPersonal: Boolean,
    isEnterpriseMember: Boolean,
    onOpenPersonalPurchaseHistory: () -> Unit,
    onOpenBillingHistory: () -> Unit,
    onOpenPersonalCredits: () -> Unit,
    onOpenOrganizationCredits: () -> Unit,
    onOpenLudouCreditDetail: () -> Unit,
    onShowText: (String) -> Unit,
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    subscriptionCardExposureActive: Boolean,
    achievementEntryTitle: String,
    showAchievementEntry: Boolean,
    onOpenAchievementPage: () -> Unit,
    onOpenCommonSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenPrivateSettings: () -> Unit,
    onOpenHelpCenter: () -> Unit,
    onOpenLudouRecharge: () -> Unit,
    onOpenOrganizationSwitch: () -> Unit,
    onOpenRedemption: () -> Unit,
    onOpenShare: () -> Unit,
    onOpenHelp: () -> Unit,
    accountEntryManager: ActionExecutionContract?,
    onOpenPurchase: () -> Unit,
    onOpenRenewalCreditDetail: (() -> Unit)?,
    onOpenWebDestination: ((String) -> Unit)?,
    onOpenCommerceActivity: (String) -> Unit,
    campaignPageActive: Boolean,
    onCampaignAction: (CampaignPlacement, CampaignAction) -> Boolean,
    onCampaignExposure: (CampaignPlacement) -> Unit,
    onTrackCampaignAction: (SettingsCampaignSlide, CampaignButton?) -> Unit,
    onTrackCampaignExposure: (SettingsCampaignSlide) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        SettingsRootFixedHeaderSection(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4),
            state = state,
            showNotificationAction = state.featureAccessState.shouldShowInsiteNotificationEntry(),
            unreadNoticeCount = unreadCount,
            onOpenUserInfo = onOpenUserInfo,
            onOpenInsiteNotification = onOpenInsiteNotification,
            onTrackRootClick = onTrackRootClick,
        )
        SettingsPageColumn(
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.s4,
                end = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s4 + bottomContentPadding,
            ),
        ) {
            // The team card opens the same detail page; the team seat entries show only when the
            // host hands a launcher for them.
            SettingsRootSubscriptionCardSection(
                state = state,
                onOpenSubscriptionDetail = onOpenSubscriptionDetail,
                onOpenTeamSubscriptionDetail = onOpenSubscriptionDetail,
                onOpenSkillOrder = onOpenPurchase,
                onOpenPointsUsage = onOpenPointsUsage,
                onOpenPurchaseHistory = onOpenPurchaseHistory,
                onOpenAchievement = onOpenAchievementPage,
                onOpenTeamSeatPurchase = onOpenTeamManagement,
                onOpenTeamSeatDetails = onOpenTeamSeatDetail,
                isTeamSeatEntryEnabled = onOpenTeamManagement != null,
                onTrackRootClick = onTrackRootClick,
                onShowUnavailable = onShowText,
                onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                onTrackAchievementPageAction = onTrackAchievementPageAction,
                subscriptionCardExposureActive = subscriptionCardExposureActive,
            )
            // A campaign button without an action is not handled here.
            SettingsRootScrollableHeaderSection(
                state = state,
                onOpenRenewalCreditDetails = onOpenRenewalCreditDetail,
                onInternalRoute = onOpenWebDestination,
                onOpenCommerceActivity = onOpenCommerceActivity,
                campaignPageActive = campaignPageActive,
                onCampaignAction = { placement, action -> action != null && onCampaignAction(placement, action) },
                onCampaignExposure = onCampaignExposure,
                onTrackCampaignAction = onTrackCampaignAction,
                onTrackCampaignExposure = onTrackCampaignExposure,
            )
            SettingsRootPreferenceEntries(
                appearance = state.appearance,
                onTrackSettingItemClick = onTrackRootClick,
                onOpenCommonSettings = onOpenCommonSettings,
                onOpenAppearance = onOpenAppearance,
            )
            SettingsRootSupportEntries(
                onTrackSettingItemClick = onTrackRootClick,
                onOpenPrivateSettings = onOpenPrivateSettings,
                onOpenHelpCenter = onOpenHelpCenter,
            )
        }
    }
}
