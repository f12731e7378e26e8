/*
 * Builds the settings root screen as a vertical stack inside the caller's Column. The stack runs
 * from a subscription card and a scrollable campaign header, through an optional seat auto-renewal
 * banner and an optional invite-reward entry, to the quick entries, the preference and support
 * rows, the about row and the account actions. It holds almost no logic of its own. It forwards
 * the caller's state and callbacks to child sections, so the order of calls here is the order on
 * screen. The caller owns the MutableState holders: the about row writes the organization-switch
 * bounds, and the account row reads the logging-out flag and sets the logout-dialog flag.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.TeamSeatRenewal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Being a ColumnScope extension places every child in the caller's Column. Each navigation and
 * tracking action goes through the supplied lambdas, and coroutine work runs on the given scope.
 */
@Composable
internal fun ColumnScope.SettingsRootColumnContent(
    state: SettingsRootUiState,
    onOpenSubscriptionDetail: () -> Unit,
    onOpenTeamSubscriptionDetail: () -> Unit,
    onOpenSkillOrder: () -> Unit,
    onOpenPointsUsage: () -> Unit,
    onOpenPurchaseHistory: () -> Unit,
    onOpenAchievement: () -> Unit,
    onOpenTeamSeat: (TeamSeatPurchaseLaunchInfo) -> Unit,
    onOpenTeamSeatDetails: (TeamSeatDetailsInfo) -> Unit,
    teamSeatEntryEnabled: Boolean,
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onShowShortcutUnavailable: (String) -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    subscriptionCardExposureActive: Boolean,
    onOpenRenewalCreditDetails: (() -> Unit)?,
    onOpenInternalRoute: ((String) -> Unit)?,
    onOpenCommerceActivity: (String) -> Unit,
    campaignPageActive: Boolean,
    onCampaignAction: (CampaignPlacement, CampaignAction?) -> Boolean,
    onCampaignExposure: (CampaignPlacement) -> Unit,
    onTrackCampaignAction: (SettingsCampaignSlide, CampaignButton?) -> Unit,
    onTrackCampaignExposure: (SettingsCampaignSlide) -> Unit,
    visibleSeatRenewal: TeamSeatRenewal?,
    showInviteReward: Boolean,
    onOpenInviteReward: () -> Unit,
    onOpenDeviceManage: () -> Unit,
    onOpenDeployments: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenConversationList: () -> Unit,
    onOpenCommonSettings: () -> Unit,
    onOpenAppearance: () -> Unit,
    onOpenPrivateSettings: () -> Unit,
    onOpenHelpCenter: () -> Unit,
    organizationSwitchFromPath: String?,
    organizationSwitchBringIntoViewRequester: BringIntoViewRequester,
    onOpenAbout: () -> Unit,
    onOpenVersionSwitch: () -> Unit,
    onOpenAccountSelect: () -> Unit,
    scope: CoroutineScope,
    teamSeatAutoRenewalReporter: TeamSeatAutoRenewalReporter,
    onOpenTeamSeatAutoRenewal: ((TeamSeatRenewalLaunchInfo) -> Unit)?,
    organizationSwitchBounds: MutableState<Rect?>,
    loggingOut: MutableState<Boolean>,
    logoutDialogOpen: MutableState<Boolean>,
) {
    // subscriptionCardExposureActive also goes to the about row below as its organization-switch
    // exposure flag, so both sections follow the same switch.
    SettingsRootSubscriptionCardSection(
        state = state,
        onOpenSubscriptionDetail = onOpenSubscriptionDetail,
        onOpenTeamSubscriptionDetail = onOpenTeamSubscriptionDetail,
        onOpenSkillOrder = onOpenSkillOrder,
        onOpenPointsUsage = onOpenPointsUsage,
        onOpenPurchaseHistory = onOpenPurchaseHistory,
        onOpenAchievement = onOpenAchievement,
        onOpenTeamSeatPurchase = onOpenTeamSeat,
        onOpenTeamSeatDetails = onOpenTeamSeatDetails,
        isTeamSeatEntryEnabled = teamSeatEntryEnabled,
        onTrackRootClick = onTrackRootClick,
        onShowUnavailable = onShowShortcutUnavailable,
        onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
        onTrackAchievementPageAction = onTrackAchievementPageAction,
        subscriptionCardExposureActive = subscriptionCardExposureActive,
    )
    // The nullable onOpenRenewalCreditDetails and onOpenInternalRoute are forwarded unchanged, and
    // the header section decides what a null means.
    SettingsRootScrollableHeaderSection(
        state = state,
        onOpenRenewalCreditDetails = onOpenRenewalCreditDetails,
        onInternalRoute = onOpenInternalRoute,
        onOpenCommerceActivity = onOpenCommerceActivity,
        campaignPageActive = campaignPageActive,
        onCampaignAction = onCampaignAction,
        onCampaignExposure = onCampaignExposure,
        onTrackCampaignAction = onTrackCampaignAction,
        onTrackCampaignExposure = onTrackCampaignExposure,
    )
    // The banner is composed only when visibleSeatRenewal is non-null. With null, nothing is laid
    // out in its place.
    visibleSeatRenewal?.let { renewal ->
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .cozeClickable {
                        // Reporting is launched on scope, so the click handler itself never
                        // suspends, and the navigation below runs without waiting for the report.
                        // The event carries the renewal's additionalSeatCount, so a renewal with 3
                        // extra seats reports seatCount 3.
                        scope.launch {
                            teamSeatAutoRenewalReporter.reportSafely(
                                event =
                                    TeamSeatAutoRenewalActionEvent(
                                        kind = TeamSeatAutoRenewalEventKind.ReminderClicked,
                                        seatCount = renewal.additionalSeatCount,
                                    ),
                            )
                        }
                        // If onOpenTeamSeatAutoRenewal is null, the click still reports but opens
                        // nothing. For the plan name, a null summary or a blank planName turns
                        // into "" through orEmpty, and ifBlank then swaps in a fixed default
                        // label, while a planName of "Pro" passes through unchanged.
                        onOpenTeamSeatAutoRenewal?.invoke(
                            TeamSeatRenewalLaunchInfo(
                                renewal = renewal,
                                planName = state.subscriptionSummary?.planName.orEmpty().ifBlank { "团队版" },
                            ),
                        )
                    },
            shape = RoundedCornerShape(6.dp),
            color = CozeTokens.Palette.LowSaturation.Orange.orange1,
        ) { `ComposableSingletons$SettingsRootContentKt`.seatAutoRenewalBanner(currentComposer, 0) }
    }
    // Inside the click, tracking runs before onOpenInviteReward, so the event is sent before
    // navigation is triggered.
    if (showInviteReward) {
        SettingsInviteRewardEntry(
            onClick = {
                onTrackRootClick(settingsInviteRewardActionEvent(SettingsInviteRewardAction.Click))
                onOpenInviteReward()
            },
        )
    }
    // Quick-entry clicks use the same onTrackRootClick tracker as the rest of the screen.
    // Shortcuts that cannot open are routed to onShowShortcutUnavailable, the handler the
    // subscription card also uses.
    SettingsRootQuickEntries(
        graphState = state.featureAccessState,
        onOpenDeviceManage = onOpenDeviceManage,
        onOpenDeployments = onOpenDeployments,
        onOpenVoiceprintManage = onOpenVoiceprintManage,
        onOpenConversationList = onOpenConversationList,
        onShowShortcutUnavailable = onShowShortcutUnavailable,
        onTrackQuickEntryClick = onTrackRootClick,
    )
    // Only state.appearance reaches the preference rows, so these rows depend on no other part of
    // the UI state.
    SettingsRootPreferenceEntries(
        appearance = state.appearance,
        onTrackSettingItemClick = onTrackRootClick,
        onOpenCommonSettings = onOpenCommonSettings,
        onOpenAppearance = onOpenAppearance,
    )
    // The support rows take no state at all and only forward clicks to tracking and navigation.
    SettingsRootSupportEntries(
        onTrackSettingItemClick = onTrackRootClick,
        onOpenPrivateSettings = onOpenPrivateSettings,
        onOpenHelpCenter = onOpenHelpCenter,
    )
    // isRootUser falls back to false when userInfo is null, and a null organizationSwitchFromPath
    // becomes an empty string. The bringIntoViewRequester modifier lets the caller scroll this row
    // into view. Each bounds report from the child overwrites organizationSwitchBounds.value, so
    // the holder keeps only the latest Rect.
    SettingsAboutEntry(
        versionName = state.versionName,
        showVersionSwitch = state.commercePresentation.showVersionSwitch,
        switchLoading = state.switchLoading,
        switchState = state.switchState,
        isRootUser = state.userInfo?.isRootUser ?: false,
        organizationSwitchFromPath = organizationSwitchFromPath.orEmpty(),
        organizationSwitchExposureActive = subscriptionCardExposureActive,
        modifier =
            Modifier.bringIntoViewRequester(
                organizationSwitchBringIntoViewRequester,
            ),
        onOrganizationSwitchBoundsChanged = { rect: Rect ->
            organizationSwitchBounds.value = rect
        },
        onTrackSettingItemClick = onTrackRootClick,
        onOpenAbout = onOpenAbout,
        onOpenVersionSwitch = onOpenVersionSwitch,
    )
    // Reading loggingOut.value here recomposes this row when the flag changes. A logout click only
    // sets logoutDialogOpen to true, and whatever observes that flag carries out the logout.
    SettingsAccountActions(
        loggingOut = loggingOut.value,
        onTrackSettingItemClick = onTrackRootClick,
        onOpenAccountSelect = onOpenAccountSelect,
        onLogoutClick = { logoutDialogOpen.value = true },
    )
}
