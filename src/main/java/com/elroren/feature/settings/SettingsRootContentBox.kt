/*
 * Draws the settings root screen as a full-size, status-bar-padded Box in which a fixed header and
 * a scrollable column share the top-start corner and overlap. Every value the screen needs arrives
 * through the constructor and is only read during composition, and the class keeps no state of its
 * own. Inputs split between the two children: the notification and user-info inputs go to the
 * header, the bottom inset shapes the column's padding, and the rest goes to the body inside the
 * column. The header and the body both receive state and onTrackRootClick. The three MutableState
 * fields belong to the caller, so any writes made through them reach it.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.TeamSeatRenewal
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.insets.cozeStatusBarsWindowInsetsPadding
import com.elroren.ui.theme.CozeTokens

import kotlin.comparisons.maxOf

import kotlinx.coroutines.CoroutineScope

private class SettingsRootContentBox(
  private val state: SettingsRootUiState,
  private val showInsiteNotification: Boolean,
  private val unreadNoticeCount: Int?,
  private val onOpenUserInfo: () -> Unit,
  private val onOpenInsiteNotification: () -> Unit,
  private val onTrackRootClick: (SettingsRootClickEvent) -> Unit,
  private val bottomNavigationContentInset: Dp,
  private val onOpenSubscriptionDetail: () -> Unit,
  private val onOpenTeamSubscriptionDetail: () -> Unit,
  private val onOpenSkillOrder: () -> Unit,
  private val onOpenPointsUsage: () -> Unit,
  private val onOpenPurchaseHistory: () -> Unit,
  private val onOpenAchievement: () -> Unit,
  private val onOpenTeamSeat: (TeamSeatPurchaseLaunchInfo) -> Unit,
  private val onOpenTeamSeatDetails: (TeamSeatDetailsInfo?) -> Unit,
  private val teamSeatEntryEnabled: Boolean,
  private val onShowShortcutUnavailable: (String) -> Unit,
  private val onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
  private val onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
  private val subscriptionCardExposureActive: Boolean,
  private val onOpenRenewalCreditDetails: () -> Unit,
  private val onOpenInternalRoute: (String) -> Unit,
  private val onOpenCommerceActivity: (String?) -> Unit,
  private val campaignPageActive: Boolean,
  private val onCampaignAction: (CampaignPlacement, CampaignAction) -> Boolean,
  private val onCampaignExposure: (CampaignPlacement) -> Unit,
  private val onTrackCampaignAction: (SettingsCampaignSlide, CampaignButton) -> Unit,
  private val onTrackCampaignExposure: (SettingsCampaignSlide) -> Unit,
  private val visibleSeatRenewal: TeamSeatRenewal?,
  private val showInviteReward: Boolean,
  private val onOpenInviteReward: () -> Unit,
  private val onOpenDeviceManage: () -> Unit,
  private val onOpenDeployments: () -> Unit,
  private val onOpenVoiceprintManage: () -> Unit,
  private val onOpenConversationList: () -> Unit,
  private val onOpenCommonSettings: () -> Unit,
  private val onOpenAppearance: () -> Unit,
  private val onOpenPrivateSettings: () -> Unit,
  private val onOpenHelpCenter: () -> Unit,
  private val organizationSwitchFromPath: String,
  private val organizationSwitchBringIntoViewRequester: BringIntoViewRequester,
  private val onOpenAbout: () -> Unit,
  private val onOpenVersionSwitch: () -> Unit,
  private val onOpenAccountSelect: () -> Unit,
  private val scope: CoroutineScope,
  private val teamSeatAutoRenewalReporter: TeamSeatAutoRenewalReporter,
  private val onOpenTeamSeatAutoRenewal: (TeamSeatRenewalLaunchInfo) -> Unit,
  private val organizationSwitchBoundsState: MutableState<Rect?>,
  private val loggingOutState: MutableState<Boolean>,
  private val logoutDialogOpenState: MutableState<Boolean>,
) : @Composable () -> Unit {
  // Reads the fields on each composition and emits the same two-child tree. Nothing branches here,
  // so what appears depends entirely on the header and body composables and the values passed to
  // them.
  @Composable
  override fun invoke() {
    // Modifier order matters here: fillMaxSize sizes the Box to its parent, and the status-bar
    // insets padding then shrinks the area both children are placed in, so neither child is drawn
    // under the status bar. The test tag and the fixed content description give tests and
    // accessibility a stable handle on the whole page. TopStart pins both children to the same
    // corner.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
        .cozeStatusBarsWindowInsetsPadding()
        .testTag("settings_root_content")
        .semantics { contentDescription = "更多页" },
      contentAlignment = Alignment.TopStart,
    ) {
      // The header is padded by s4 on start, top and end, but not at the bottom. Box draws
      // children in declaration order, so the column declared after the header would paint over
      // it. zIndex(1f) lifts the header above the column, so scrolled content passes beneath it
      // instead.
      SettingsRootFixedHeaderSection(
        modifier = Modifier
          .padding(
            start = CozeTokens.Spacing.s4,
            top = CozeTokens.Spacing.s4,
            end = CozeTokens.Spacing.s4,
          )
          .testTag("settings_root_fixed_header")
          .zIndex(1f),
        state = state,
        showNotificationAction = showInsiteNotification,
        unreadNoticeCount = unreadNoticeCount,
        onOpenUserInfo = onOpenUserInfo,
        onOpenInsiteNotification = onOpenInsiteNotification,
        onTrackRootClick = onTrackRootClick,
      )
      // The column starts at the same top-left point as the header, so its top padding sets where
      // the first item rests before scrolling. That padding comes from
      // settingsRootScrollableContentTopPadding rather than from a spacing token. The bottom
      // padding is the larger of s4 and the navigation inset: with a 0.dp inset it is s4, and with
      // an inset larger than s4 the inset itself is used, letting the last item scroll above that
      // inset. Items are spaced s3 apart.
      SettingsPageColumn(
        contentModifier = Modifier.settingsRootScrollableContentMask()
          .testTag("settings_root_scrollable_content"),
        spacing = CozeTokens.Spacing.s3,
        contentPadding = PaddingValues(
          start = CozeTokens.Spacing.s4,
          top = settingsRootScrollableContentTopPadding,
          end = CozeTokens.Spacing.s4,
          bottom = maxOf(CozeTokens.Spacing.s4, bottomNavigationContentInset),
        ),
      ) {
        // Forwards every remaining input by name without changing it. The only inputs not passed
        // here are the four header-only notification and user-info values and the bottom inset,
        // which the padding above already uses.
        SettingsRootContentBody(
          state = state,
          onOpenSubscriptionDetail = onOpenSubscriptionDetail,
          onOpenTeamSubscriptionDetail = onOpenTeamSubscriptionDetail,
          onOpenSkillOrder = onOpenSkillOrder,
          onOpenPointsUsage = onOpenPointsUsage,
          onOpenPurchaseHistory = onOpenPurchaseHistory,
          onOpenAchievement = onOpenAchievement,
          onOpenTeamSeat = onOpenTeamSeat,
          onOpenTeamSeatDetails = onOpenTeamSeatDetails,
          teamSeatEntryEnabled = teamSeatEntryEnabled,
          onTrackRootClick = onTrackRootClick,
          onShowShortcutUnavailable = onShowShortcutUnavailable,
          onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
          onTrackAchievementPageAction = onTrackAchievementPageAction,
          subscriptionCardExposureActive = subscriptionCardExposureActive,
          onOpenRenewalCreditDetails = onOpenRenewalCreditDetails,
          onOpenInternalRoute = onOpenInternalRoute,
          onOpenCommerceActivity = onOpenCommerceActivity,
          campaignPageActive = campaignPageActive,
          onCampaignAction = onCampaignAction,
          onCampaignExposure = onCampaignExposure,
          onTrackCampaignAction = onTrackCampaignAction,
          onTrackCampaignExposure = onTrackCampaignExposure,
          visibleSeatRenewal = visibleSeatRenewal,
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
          organizationSwitchFromPath = organizationSwitchFromPath,
          organizationSwitchBringIntoViewRequester = organizationSwitchBringIntoViewRequester,
          onOpenAbout = onOpenAbout,
          onOpenVersionSwitch = onOpenVersionSwitch,
          onOpenAccountSelect = onOpenAccountSelect,
          scope = scope,
          teamSeatAutoRenewalReporter = teamSeatAutoRenewalReporter,
          onOpenTeamSeatAutoRenewal = onOpenTeamSeatAutoRenewal,
          organizationSwitchBoundsState = organizationSwitchBoundsState,
          loggingOutState = loggingOutState,
          logoutDialogOpenState = logoutDialogOpenState,
        )
      }
    }
  }
}
