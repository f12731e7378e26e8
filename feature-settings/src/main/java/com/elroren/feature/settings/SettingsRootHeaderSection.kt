/*
 * Builds the top of a settings root screen: a fixed profile row, a subscription card section, and
 * a scrollable stack of campaign, notice and subscription banners. The composables derive flags
 * from one SettingsRootUiState, such as the account kind, the current level and which entries are
 * visible, and hand plain lambdas to child composables. Exposure events fire from LaunchedEffect
 * blocks keyed on those flags. Clicks go through the on*Click functions below. Those functions,
 * and the achievement and management lambdas, record their analytics events first and only then
 * call the navigation callback.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.theme.CozeTokens

/**
 * Renders the profile entry and attaches the notification action as its trailing slot only when
 * showNotificationAction is true.
 */
@Composable
internal fun SettingsRootFixedHeaderSection(
    modifier: Modifier = Modifier,
    state: SettingsRootUiState,
    showNotificationAction: Boolean,
    unreadNoticeCount: Int?,
    onOpenUserInfo: () -> Unit,
    onOpenInsiteNotification: () -> Unit,
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
) {
    Column(modifier = modifier) {
        // A missing enterprise info falls back to an empty enterprise name.
        SettingsProfileEntry(
            userInfo = state.userInfo,
            isPersonal = state.switchState.isPersonal,
            enterpriseName = state.enterpriseState.enterpriseInfo?.name ?: "",
            onClick = onOpenUserInfo,
            trailing = if (showNotificationAction) {
                {
                    SettingsNotificationAction(
                        unreadCount = unreadNoticeCount,
                        onTrackNotificationClick = onTrackRootClick,
                        onClick = onOpenInsiteNotification,
                    )
                }
            } else {
                // Null leaves the profile entry with no trailing content.
                null
            },
        )
    }
}

/**
 * Shows the current subscription card only while commercePresentation.showSubscriptionCard is set;
 * otherwise the column stays empty. Every entry, click target and exposure event is derived here
 * from the state on each recomposition.
 */
@Composable
internal fun SettingsRootSubscriptionCardSection(
    modifier: Modifier = Modifier,
    state: SettingsRootUiState,
    onOpenSubscriptionDetail: () -> Unit,
    onOpenTeamSubscriptionDetail: () -> Unit,
    onOpenSkillOrder: () -> Unit,
    onOpenPointsUsage: () -> Unit,
    onOpenPurchaseHistory: () -> Unit,
    onOpenAchievement: () -> Unit,
    onOpenTeamSeatPurchase: ((TeamSeatPurchaseLaunchInfo) -> Unit)?,
    onOpenTeamSeatDetails: ((TeamSeatDetailsInfo) -> Unit)?,
    isTeamSeatEntryEnabled: Boolean,
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onShowUnavailable: (String) -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    subscriptionCardExposureActive: Boolean,
) {
    Column(
        modifier = modifier.padding(bottom = 1.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        val modeState = state
        val userInfo = state.userInfo
        // A null userInfo counts as not a root user, because the comparison with true fails for
        // null.
        val isRootUser = userInfo?.isRootUser == true

        if (state.commercePresentation.showSubscriptionCard) {
            // A team subscription needs all three flags together: an enterprise, team
            // (non-personal) mode and the Coze team flag.
            val isTeamSubscriptionAccount = modeState.enterpriseState.isEnterprise && !modeState.switchState.isPersonal && modeState.enterpriseState.isCozeTeam
            // Enterprise accounts and team (non-personal) mode share the enterprise card
            val isEnterprise = modeState.enterpriseState.isEnterprise || !modeState.switchState.isPersonal
            // Example: an enterprise in team mode with the team flag gives CozeTeam. The same
            // account without the team flag gives Enterprise. A non-enterprise user in team mode
            // also gives Enterprise. Only a non-enterprise user in personal mode gets Personal.
            val accountKind = when {
                isTeamSubscriptionAccount -> SubscriptionCardAccountKind.CozeTeam
                isEnterprise -> SubscriptionCardAccountKind.Enterprise
                else -> SubscriptionCardAccountKind.Personal
            }
            // currentLevel is nullable. The fallback card presentation uses 0 when it is null,
            // while the tracking events receive the null as is.
            val currentLevel = settingsSubscriptionCardCurrentLevel(
                subscriptionDetail = modeState.subscriptionDetail,
                subscriptionSummary = modeState.subscriptionSummary,
            )
            // This gate also controls the upgrade click and feeds showUpgradeAction. When it is
            // false, neither the header nor the upgrade action gets a click handler.
            val canOpenSubscriptionHeader = canOpenSettingsSubscriptionHeader(
                currentLevel = currentLevel,
                accountKind = accountKind,
                isRootUser = isRootUser,
            )
            // Prefers the plan name from the detail's summary. orEmpty applies only to the
            // right-hand side of the elvis, so a missing detail name and a null summary give an
            // empty string, never null.
            val subscriptionEntryPlanName = modeState.subscriptionDetail?.summary?.planName
                ?: modeState.subscriptionSummary?.planName
                .orEmpty()
            val teamSeatPurchaseLaunchInfo = teamSeatPurchaseLaunchInfo(
                subscriptionEntryPlanName,
                modeState.subscriptionDetail,
                modeState.enterpriseState.enterpriseDetail,
            )
            val teamSeatDetailsInfo = teamSeatDetailsInfo(modeState.enterpriseState.enterpriseDetail)
            // Seat entry visibility depends only on the enterprise flag, the team flag and root
            // status. isTeamSeatEntryEnabled is applied later, and only to the click handler.
            val showTeamSeatEntry = shouldShowTeamSeatEntry(
                modeState.enterpriseState.isEnterprise,
                modeState.enterpriseState.isCozeTeam,
                isRootUser,
            )
            // seatCountText is nullable. onTeamSeatClick treats null as unavailable, and the
            // tracking helper sends an empty seat target for it.
            val seatCountText = teamSeatCountText(modeState.enterpriseState.enterpriseDetail)
            val showUpgradeAction = shouldShowSettingsUpgradeAction(
                canOpenSubscription = canOpenSubscriptionHeader,
                userLevel = currentLevel,
                enableUpgradeLevels = modeState.subscriptionDetail?.enableUpgradeLevels,
            )
            val showPoints = state.commercePresentation.showPointsUsage
            // remember keeps both trackers across recompositions, so their state persists between
            // effect runs. Because they sit inside the showSubscriptionCard branch, they are
            // dropped and recreated when that flag turns false and back.
            val exposureTracker = remember { SettingsSubscriptionCardExposureTracker() }
            val achievementExposureTracker = remember { SettingsAchievementExposureTracker() }
            // Relaunches whenever the exposure activity or either entry's visibility changes, and
            // reports each element the tracker returns as ShowEntrance. modeState and
            // seatCountText are not keys, so the effect uses the values captured when it last
            // launched.
            LaunchedEffect(
                subscriptionCardExposureActive,
                showUpgradeAction,
                showPoints,
            ) {
                exposureTracker.newlyVisibleElements(
                    subscriptionCardExposureActive,
                    showUpgradeAction,
                    showPoints,
                ).forEach { element ->
                    trackSubscriptionAction(
                        onTrackSubscriptionCardAction,
                        isEnterprise,
                        modeState,
                        seatCountText,
                        element,
                        SettingsSubscriptionCardAction.ShowEntrance,
                    )
                }
            }
            // The emitted events carry the level, plan type and admin flag, and all of them are
            // keys. A change to any of them relaunches the effect and asks the tracker again.
            LaunchedEffect(
                subscriptionCardExposureActive,
                showPoints,
                isEnterprise,
                isRootUser,
                currentLevel,
                modeState.subscriptionDetail?.currentPlanType,
                modeState.enterpriseState.isAdmin,
            ) {
                // Uses the same conditions the card receives as showPointsEntry, isEnterprise and
                // showManagementEntry. The element ids match those the click handlers track.
                val visibleElements = buildSet {
                    if (showPoints) add("point_balance_button")
                    if (!isEnterprise) add("achievement_plan_button")
                    if (isRootUser) add("management_button")
                }
                achievementExposureTracker.newlyVisible(
                    active = subscriptionCardExposureActive,
                    components = visibleElements,
                ).forEach { elementId ->
                    trackAchievementEntry(
                        onTrackAchievementPageAction = onTrackAchievementPageAction,
                        currentLevel = currentLevel,
                        modeState = modeState,
                        isRootUser = isRootUser,
                        action = "show",
                        elementId = elementId,
                        elementName = if (elementId == "point_balance_button") "积分余额" else "",
                    )
                }
            }
            // The detail-based presentation wins whenever subscriptionDetail exists. Otherwise one
            // is built from the summary, with 0 for a null level. In both cases the state's
            // pointsReminder is copied over the result. The management entry sends two tracking
            // events and then opens purchase history.
            CurrentSubscriptionCardV35(
                summary = (
                    modeState.subscriptionDetail?.let(::subscriptionCurrentCardPresentation)
                        ?: subscriptionCurrentCardPresentation(
                            modeState.subscriptionSummary,
                            currentLevel ?: 0,
                            modeState.creditBalance,
                            false,
                            modeState.subscriptionLoading,
                            modeState.subscriptionErrorText,
                        )
                    ).copy(pointsReminder = modeState.pointsReminder),
                onHeaderClick = if (canOpenSubscriptionHeader) {
                    {
                        // Team subscription accounts open the team detail screen; Enterprise and
                        // Personal both open the regular subscription detail.
                        val openDetail = when (accountKind) {
                            SubscriptionCardAccountKind.CozeTeam -> onOpenTeamSubscriptionDetail
                            else -> onOpenSubscriptionDetail
                        }
                        // The tracking flag passed here is isEnterprise, so the event's enterprise
                        // field is also true for team-mode users without an enterprise.
                        onCardHeaderClick(
                            onTrackRootClick = onTrackRootClick,
                            onOpenDetail = openDetail,
                            onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                            isTeamSubscriptionAccount = isEnterprise,
                            modeState = modeState,
                            teamSeatCountText = seatCountText,
                        )
                    }
                } else {
                    null
                },
                onUpgradeClick = if (canOpenSubscriptionHeader) {
                    {
                        // Routes the same way as the header click; only the tracked action
                        // differs.
                        val openDetail = when (accountKind) {
                            SubscriptionCardAccountKind.CozeTeam -> onOpenTeamSubscriptionDetail
                            else -> onOpenSubscriptionDetail
                        }
                        onUpgradeClick(
                            onTrackRootClick = onTrackRootClick,
                            onOpenDetail = openDetail,
                            onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                            isTeamSubscriptionAccount = isEnterprise,
                            modeState = modeState,
                            teamSeatCountText = seatCountText,
                        )
                    }
                } else {
                    null
                },
                onTeamSeatClick = if (showTeamSeatEntry && isTeamSeatEntryEnabled) {
                    {
                        onTeamSeatClick(
                            onTrackRootClick = onTrackRootClick,
                            launchInfo = teamSeatPurchaseLaunchInfo,
                            onOpenTeamSeatPurchase = onOpenTeamSeatPurchase,
                            teamSeatDetailsInfo = teamSeatDetailsInfo,
                            teamSeatCountText = seatCountText,
                            onShowUnavailable = onShowUnavailable,
                            onOpenTeamSeatDetails = onOpenTeamSeatDetails,
                            onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                            isTeamSubscriptionAccount = isEnterprise,
                            modeState = modeState,
                        )
                    }
                } else {
                    null
                },
                showTeamSeatSummary = showTeamSeatEntry,
                onPointsEntryClick = {
                    onPointsEntryClick(
                        onTrackRootClick = onTrackRootClick,
                        modeState = modeState,
                        onOpenPointsUsage = onOpenPointsUsage,
                        onTrackAchievementPageAction = onTrackAchievementPageAction,
                        currentLevel = currentLevel,
                        isRootUser = isRootUser,
                        onTrackSubscriptionCardAction = onTrackSubscriptionCardAction,
                        isTeamSubscriptionAccount = isEnterprise,
                        teamSeatCountText = seatCountText,
                    )
                },
                showUpgradeEntry = showUpgradeAction,
                showPointsEntry = showPoints,
                isEnterprise = isEnterprise,
                showManagementEntry = isRootUser,
                onOpenAchievement = {
                        trackAchievementEntry(
                            onTrackAchievementPageAction = onTrackAchievementPageAction,
                            currentLevel = currentLevel,
                            modeState = modeState,
                            isRootUser = isRootUser,
                            action = "click",
                            elementId = "achievement_plan_button",
                        )
                        onOpenAchievement()
                    },
                onOpenManagement = {
                    trackAchievementEntry(
                        onTrackAchievementPageAction = onTrackAchievementPageAction,
                        currentLevel = currentLevel,
                        modeState = modeState,
                        isRootUser = isRootUser,
                        action = "click",
                        elementId = "management_button",
                    )
                    onTrackRootClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Management))
                    onOpenPurchaseHistory()
                },
            )
        }

    }
}

/**
 * Lays out the banners in a fixed order: campaign banner, commerce notices, renewal credit banner,
 * then the next subscription banner. The last two appear only while the subscription card is
 * shown.
 */
@Composable
internal fun ColumnScope.SettingsRootScrollableHeaderSection(
    state: SettingsRootUiState,
    onOpenRenewalCreditDetails: (() -> Unit)?,
    onInternalRoute: ((String) -> Unit)?,
    onOpenCommerceActivity: (String) -> Unit,
    campaignPageActive: Boolean,
    onCampaignAction: (CampaignPlacement, CampaignAction?) -> Boolean,
    onCampaignExposure: (CampaignPlacement) -> Unit,
    onTrackCampaignAction: (SettingsCampaignSlide, CampaignButton?) -> Unit,
    onTrackCampaignExposure: (SettingsCampaignSlide) -> Unit,
) {
    // The banner is always composed; the page activity and the callbacks are passed through unchanged.
    SettingsCampaignBanner(
        slides = state.campaignSlides,
        pageActive = campaignPageActive,
        onExposure = onCampaignExposure,
        onAction = onCampaignAction,
        onTrackExposure = onTrackCampaignExposure,
        onTrackAction = onTrackCampaignAction,
    )

    // Visibility is computed from the notice and the time stored in state as
    // commerceNoticeNowMillis. Each returned presentation gets its own banner.
    if (state.commercePresentation.showCommerceNotices) {
        visibleSettingsCommerceNotices(
            notice = state.commerceNotice,
            nowMillis = state.commerceNoticeNowMillis,
        ).forEach { presentation ->
            CommerceNoticeBanner(
                notice = presentation,
                onActionClick = when (val clickAction = resolveSettingsCommerceNoticeClickAction(presentation)) {
                    is SettingsCommerceNoticeClickAction.InternalRoute -> onInternalRoute?.let { route ->
                        { route(clickAction.url) }
                    }
                    is SettingsCommerceNoticeClickAction.WebView -> { { onOpenCommerceActivity(clickAction.url) } }
                    // An internal route needs onInternalRoute; when that is null the banner gets
                    // no action, the same as when no click action resolves. A web view action
                    // always opens through onOpenCommerceActivity with its url.
                    null -> null
                },
            )
        }
    }

    // All three must hold. onOpenRenewalCreditDetails may be null, leaving the banner without a click handler.
    if (state.commercePresentation.showSubscriptionCard && state.renewalCreditPresentation != null && state.showRenewalCreditBanner) {
        RenewalCreditBanner(
            presentation = state.renewalCreditPresentation,
            onOpenDetails = onOpenRenewalCreditDetails,
        )
    }
    if (state.commercePresentation.showSubscriptionCard) {
        // The second argument is true in team (non-personal) mode. The banner appears only when a
        // text comes back.
        nextSubscriptionBannerText(
            state.subscriptionSummary?.nextSubscription,
            !state.switchState.isPersonal,
        )?.let { NextSubscriptionBanner(text = it) }
    }
}

/**
 * Wraps the values in an achievement page event. The plan type is null when subscriptionDetail is
 * missing; the admin status comes from the enterprise state.
 */
private fun trackAchievementEntry(
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    currentLevel: Int?,
    modeState: SettingsRootUiState,
    isRootUser: Boolean,
    action: String,
    elementId: String,
    elementName: String = "",
) {
    onTrackAchievementPageAction(
        settingsAchievementPageActionEvent(
            action = action,
            component = elementId,
            componentTitle = elementName,
            userLevel = currentLevel,
            planType = modeState.subscriptionDetail?.currentPlanType,
            isAdmin = modeState.enterpriseState.isAdmin,
            isRootUser = isRootUser,
        ),
    )
}

/**
 * Defaults to a click action. seatTargetName is filled only for the Seat element, with a null
 * count sent as empty. dynamicAd, when set, overrides the component title.
 */
private fun trackSubscriptionAction(
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    isTeamSubscriptionAccount: Boolean,
    modeState: SettingsRootUiState,
    teamSeatCountText: String?,
    element: SettingsSubscriptionCardElement,
    action: SettingsSubscriptionCardAction = SettingsSubscriptionCardAction.ClickEntrance,
    dynamicAd: String? = null,
) {
    onTrackSubscriptionCardAction(
        settingsSubscriptionCardActionEvent(
            element = element,
            isEnterprise = isTeamSubscriptionAccount,
            detail = modeState.subscriptionDetail,
            action = action,
            seatTargetName = if (element == SettingsSubscriptionCardElement.Seat) teamSeatCountText.orEmpty() else "",
            componentTitleOverride = dynamicAd,
        ),
    )
}

/**
 * Sends three events in this order: the achievement click, the root Points click and the
 * subscription card click. It then opens points usage. The card event carries the reminder title
 * as dynamicAd only when the reminder type is FrozenActivity; any other type, or no reminder,
 * sends no override.
 */
internal fun onPointsEntryClick(
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    modeState: SettingsRootUiState,
    onOpenPointsUsage: () -> Unit,
    onTrackAchievementPageAction: (SettingsAchievementPageActionEvent) -> Unit,
    currentLevel: Int?,
    isRootUser: Boolean,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    isTeamSubscriptionAccount: Boolean,
    teamSeatCountText: String?,
) {
    trackAchievementEntry(
        onTrackAchievementPageAction = onTrackAchievementPageAction,
        currentLevel = currentLevel,
        modeState = modeState,
        isRootUser = isRootUser,
        action = "click",
        elementId = "point_balance_button",
        elementName = "积分余额",
    )
    onTrackRootClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Points))
    trackSubscriptionAction(
        onTrackSubscriptionCardAction,
        isTeamSubscriptionAccount,
        modeState,
        teamSeatCountText,
        SettingsSubscriptionCardElement.Points,
        dynamicAd = modeState.pointsReminder
            ?.takeIf { it.type == SettingsPointsReminderType.FrozenActivity }
            ?.title,
    )
    onOpenPointsUsage()
}

/**
 * Records the root Card click and a Header click on the subscription card, then opens whichever
 * detail screen the caller chose.
 */
internal fun onCardHeaderClick(
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onOpenDetail: () -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    isTeamSubscriptionAccount: Boolean,
    modeState: SettingsRootUiState,
    teamSeatCountText: String?,
) {
    onTrackRootClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Card))
    trackSubscriptionAction(
        onTrackSubscriptionCardAction,
        isTeamSubscriptionAccount,
        modeState,
        teamSeatCountText,
        SettingsSubscriptionCardElement.Header,
    )
    onOpenDetail()
}

/**
 * Follows the same sequence as onCardHeaderClick, with Upgrade as the action in both events.
 */
internal fun onUpgradeClick(
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    onOpenDetail: () -> Unit,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    isTeamSubscriptionAccount: Boolean,
    modeState: SettingsRootUiState,
    teamSeatCountText: String?,
) {
    onTrackRootClick(settingsCommerceClickEvent(SettingsRootCommerceAction.Upgrade))
    trackSubscriptionAction(
        onTrackSubscriptionCardAction,
        isTeamSubscriptionAccount,
        modeState,
        teamSeatCountText,
        SettingsSubscriptionCardElement.Upgrade,
    )
    onOpenDetail()
}

/**
 * Resolves a seat click in priority order: details, then purchase, then the unavailable message.
 */
internal fun onTeamSeatClick(
    onTrackRootClick: (SettingsRootClickEvent) -> Unit,
    launchInfo: TeamSeatPurchaseLaunchInfo?,
    onOpenTeamSeatPurchase: ((TeamSeatPurchaseLaunchInfo) -> Unit)?,
    teamSeatDetailsInfo: TeamSeatDetailsInfo?,
    teamSeatCountText: String?,
    onShowUnavailable: (String) -> Unit,
    onOpenTeamSeatDetails: ((TeamSeatDetailsInfo) -> Unit)?,
    onTrackSubscriptionCardAction: (SettingsSubscriptionCardActionEvent) -> Unit,
    isTeamSubscriptionAccount: Boolean,
    modeState: SettingsRootUiState,
) {
    // A missing details info or seat count text always ends in the unavailable message, before any
    // event is tracked.
    if (teamSeatDetailsInfo == null || teamSeatCountText == null) {
        onShowUnavailable("席位信息暂不可用，请稍后重试")
        return
    }

    when {
        // Details take priority: when onOpenTeamSeatDetails exists, the purchase path is never
        // reached. Only the root seat click is tracked here, with no subscription card event.
        onOpenTeamSeatDetails != null -> {
            onTrackRootClick(settingsSeatClickEvent(teamSeatCountText))
            onOpenTeamSeatDetails(teamSeatDetailsInfo)
        }
        // Purchase needs both the launch info and its callback. This path records the root seat
        // click and a Seat card event whose seat target is the count text.
        launchInfo != null && onOpenTeamSeatPurchase != null -> {
            onTrackRootClick(settingsSeatClickEvent(teamSeatCountText))
            trackSubscriptionAction(
                onTrackSubscriptionCardAction,
                isTeamSubscriptionAccount,
                modeState,
                teamSeatCountText,
                SettingsSubscriptionCardElement.Seat,
            )
            onOpenTeamSeatPurchase(launchInfo)
        }
        else -> onShowUnavailable("席位信息暂不可用，请稍后重试")
    }
}
