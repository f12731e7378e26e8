/*
 * Lays out the settings root page and keeps the small pieces of state that its parts share. These
 * are a coroutine scope, the organization switch row's bring-into-view requester and window
 * bounds, and two logout flags. All of them are handed to SettingsRootColumnContent. The same
 * holders are then read back here to drive the switch guide overlay and the logout alert, which
 * are drawn after the column. Logout runs in the remembered scope through logoutFromSettings,
 * which receives both flags. The alert's dismiss guard, Cancel button and Exit button all follow
 * loggingOut.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * The settings root page as SettingsScreen hands it its state and callbacks: the fixed profile
 * header with the notification action, then SettingsRootColumnContent in a scrolling column, and
 * the logout confirmation that column's logout row opens. The column's bottom padding grows by
 * bottomContentPadding so a bottom bar never covers the last entry.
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
    onOpenPointsUsage: () -> Unit,
    onOpenPurchaseHistory: () -> Unit,
    onOpenTeamManagement: ((TeamSeatPurchaseLaunchInfo) -> Unit)?,
    onOpenTeamSeatDetail: ((TeamSeatDetailsInfo) -> Unit)?,
    onOpenTeamRenewal: ((TeamSeatRenewalLaunchInfo) -> Unit)?,
    autoRenewalReporter: TeamSeatAutoRenewalReporter,
    onShowText: (String) -> Unit,
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    subscriptionCardExposureActive: Boolean,
    onOpenAchievementPage: () -> Unit,
    onOpenCommonSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenPrivateSettings: () -> Unit,
    onOpenHelpCenter: () -> Unit,
    onOpenOrganizationSwitch: () -> Unit,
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
    showInviteReward: Boolean,
    onOpenInviteReward: () -> Unit,
    onOpenDeviceManage: () -> Unit,
    onOpenDeployments: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenConversationList: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenAccountSelect: () -> Unit,
    onManualLogoutStarted: () -> Unit,
    onLogoutSuccess: () -> Unit,
    showOrganizationSwitchGuide: Boolean,
    onDismissOrganizationSwitchGuide: () -> Unit,
) {
    // Tied to this composition, so leaving the page cancels any logout coroutine still running in
    // it. The same scope is also handed to the column for its own launches.
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the column keeps one requester instance for the organization
    // switch row across recompositions.
    val organizationSwitchBringIntoViewRequester = remember { BringIntoViewRequester() }
    // Holds null until something writes through this holder, which only the column receives. The
    // overlay gets whatever value is current, including null.
    val organizationSwitchBounds = remember { mutableStateOf<Rect?>(null) }
    // Becomes true only once the logout has started. While it is true, dismissing the alert is
    // ignored, Cancel is disabled, Exit shows loading, and Exit taps launch nothing new.
    val loggingOut = remember { mutableStateOf(false) }
    // The column and logoutFromSettings both receive this holder, so either can change whether the
    // alert is visible.
    val logoutDialogOpen = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize()) {
        // The notification action shows only when the feature access state allows the in-site
        // notification entry. unreadCount is passed through unchanged.
        SettingsRootFixedHeaderSection(
            modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4),
            state = state,
            showNotificationAction = state.featureAccessState.shouldShowInsiteNotificationEntry(),
            unreadNoticeCount = unreadCount,
            onOpenUserInfo = onOpenUserInfo,
            onOpenInsiteNotification = onOpenInsiteNotification,
            onTrackRootClick = onTrackRootClick,
        )
        // Only the bottom inset adds bottomContentPadding. With s4 at, say, 16dp and an 80dp bar,
        // the last entry ends 96dp above the column's bottom edge. teamSeatEntryEnabled checks
        // only onOpenTeamManagement, so a null onOpenTeamSeatDetail becomes a no-op even when the
        // seat entries show.
        SettingsPageColumn(
            contentPadding = PaddingValues(
                start = CozeTokens.Spacing.s4,
                end = CozeTokens.Spacing.s4,
                top = CozeTokens.Spacing.s4,
                bottom = CozeTokens.Spacing.s4 + bottomContentPadding,
            ),
        ) {
            // The team card opens the same detail page; the team seat entries show only when the
            // host hands a launcher for them. A campaign button without an action is not handled
            // here. The seat renewal reminder shows while the added seats' auto-renewal can still
            // be switched on.
            SettingsRootColumnContent(
                state = state,
                onOpenSubscriptionDetail = onOpenSubscriptionDetail,
                onOpenTeamSubscriptionDetail = onOpenSubscriptionDetail,
                onOpenSkillOrder = onOpenPurchase,
                onOpenPointsUsage = onOpenPointsUsage,
                onOpenPurchaseHistory = onOpenPurchaseHistory,
                onOpenAchievement = onOpenAchievementPage,
                onOpenTeamSeat = onOpenTeamManagement ?: {},
                onOpenTeamSeatDetails = onOpenTeamSeatDetail ?: {},
                teamSeatEntryEnabled = onOpenTeamManagement != null,
                onTrackRootClick = onTrackRootClick,
                onShowShortcutUnavailable = onShowText,
                onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                onTrackAchievementPageAction = onTrackAchievementPageAction,
                subscriptionCardExposureActive = subscriptionCardExposureActive,
                onOpenRenewalCreditDetails = onOpenRenewalCreditDetail,
                onOpenInternalRoute = onOpenWebDestination,
                onOpenCommerceActivity = onOpenCommerceActivity,
                campaignPageActive = campaignPageActive,
                onCampaignAction = { placement, action -> action != null && onCampaignAction(placement, action) },
                onCampaignExposure = onCampaignExposure,
                onTrackCampaignAction = onTrackCampaignAction,
                onTrackCampaignExposure = onTrackCampaignExposure,
                visibleSeatRenewal = state.subscriptionDetail?.teamSeatRenewal
                    ?.takeIf { it.canEnableAutoRenew && it.additionalSeatCount > 0 },
                showInviteReward = showInviteReward,
                onOpenInviteReward = onOpenInviteReward,
                onOpenDeviceManage = onOpenDeviceManage,
                onOpenDeployments = onOpenDeployments,
                onOpenVoiceprintManage = onOpenVoiceprintManage,
                onOpenConversationList = onOpenConversationList,
                onOpenCommonSettings = onOpenCommonSettings,
                onOpenAppearance = onOpenAppearance,
                onOpenPrivateSettings = onOpenPrivateSettings,
                onOpenHelpCenter = onOpenHelpCenter,
                organizationSwitchFromPath = null,
                organizationSwitchBringIntoViewRequester = organizationSwitchBringIntoViewRequester,
                onOpenAbout = onOpenAbout,
                onOpenVersionSwitch = onOpenOrganizationSwitch,
                onOpenAccountSelect = onOpenAccountSelect,
                scope = scope,
                teamSeatAutoRenewalReporter = autoRenewalReporter,
                onOpenTeamSeatAutoRenewal = onOpenTeamRenewal,
                organizationSwitchBounds = organizationSwitchBounds,
                loggingOut = loggingOut,
                logoutDialogOpen = logoutDialogOpen,
            )
        }
    }
    // The bounds are in window coordinates, as is the same-window overlay host.
    CozeSameWindowOverlayPortal(enabled = showOrganizationSwitchGuide) {
        // The overlay receives the visibility flag, the last bounds written for the switch row
        // (possibly null) and the edition name. Its trailing lambda is the tap that continues to
        // the switch page.
        OrgSwitchGuideOverlay(showOrganizationSwitchGuide, organizationSwitchBounds.value, state.switchState.editionName, onDismissOrganizationSwitchGuide) {
            // Dismissing before navigating means that opening the switch page from the guide also
            // clears the guide, the same as the plain dismiss callback does.
            onDismissOrganizationSwitchGuide()
            onOpenOrganizationSwitch()
        }
    }
    // The dialog stays open while the logout runs; logoutFromSettings closes it when the attempt
    // returns, whatever its outcome.
    CozeAlert(
        visible = logoutDialogOpen.value,
        onDismiss = { if (!loggingOut.value) logoutDialogOpen.value = false },
        title = "是否退出登录？",
        message = "退出后不会删除任何历史数据，下次登录依然可以使用本账号",
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel, enabled = !loggingOut.value),
            AlertButton(
                text = "退出",
                role = AlertButtonRole.Destructive,
                loading = loggingOut.value,
                dismissOnClick = false,
                onClick = {
                    if (!loggingOut.value) {
                        // onClick is not a suspend context, so the logout is launched in the
                        // remembered scope. The check above drops taps once loggingOut is true.
                        scope.launch {
                            // loggingOut turns true only when logoutFromSettings calls
                            // onManualLogoutStarted, which also notifies the host. Because
                            // dismissOnClick is false, the alert stays up and shows the loading
                            // state while the attempt runs.
                            logoutFromSettings(
                                onManualLogoutStarted = {
                                    loggingOut.value = true
                                    onManualLogoutStarted()
                                },
                                authRepository = authRepository,
                                actionExecution = accountEntryManager,
                                onLogoutSuccess = onLogoutSuccess,
                                loggingOut = loggingOut,
                                logoutDialogOpen = logoutDialogOpen,
                            )
                        }
                    }
                },
            ),
        ),
    )
}
