/*
 * Builds the voiceprint management landing page and the pure functions that decide what its add
 * button shows and where an add request leads. Commerce input (a nullable snapshot, its load
 * status and the profile count) is reduced by resolveListeningVoiceprintCommercePresentation into
 * one presentation value, which calls resolveVoiceprintLimitAction to choose between paywall,
 * enterprise web upgrade or a limit-reached notice. The landing screen reads that presentation to
 * build its footer action through resolveListeningVoiceprintSettingsAction. It shows either the
 * three-feature introduction when no profiles exist or a tappable profile list.
 * resolveListeningVoiceprintAddDestination maps the same presentation to an add destination, and
 * shouldShowListeningVoiceprintSettingsLanding gates whether the page appears at all.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight

import com.elroren.domain.listening.ListeningCommerceAccountRole
import com.elroren.domain.listening.ListeningCommerceAccountType
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningVoiceprintProfile
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.insets.cozeScaffoldContentWindowInsets
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_message_circle_question
import torletor.features_listening.generated.resources.listening_onboarding_feature_mic
import torletor.features_listening.generated.resources.listening_onboarding_feature_summary
import torletor.features_listening.generated.resources.listening_voiceprint_hero

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

internal const val LISTENING_VOICEPRINT_SETTINGS_CAMPAIGN_BADGE_TEXT = "限时免费"

/**
 * Order matters: VoiceprintEmptyLandingFeatures pairs each entry with the icon at the same index
 * and highlights index 1, so adding or reordering entries needs a matching change to that icon
 * list, or icons[index] throws for a fourth entry.
 */
internal val ListeningVoiceprintLandingFeatures = listOf(
    ListeningVoiceprintLandingFeature(
        title = "实时转写 & 人声区分",
        description = "旁听会议纪要区分发言人，语音实时转文字",
    ),
    ListeningVoiceprintLandingFeature(
        title = "会议智能问答",
        description = "会前会后随时提问，AI 即时解读会议内容",
    ),
    ListeningVoiceprintLandingFeature(
        title = "纪要待办自动生成",
        description = "一键梳理会议核心，提炼结论与跟进任务",
    ),
)

/**
 * Reduces commerce state to the flags the screen and the add flow read. requiresUpgrade is set
 * only when not loading, commerce is available and enrolment is ruled out. Example: limit 3 with 3
 * profiles gives canEnroll false and requiresUpgrade true; limit 3 with 1 profile gives canEnroll
 * true; limit 0 always requires upgrade.
 */
internal fun resolveListeningVoiceprintCommercePresentation(
    snapshot: ListeningCommerceSnapshot?,
    loadStatus: ListeningCommerceLoadStatus,
    profileCount: Int,
    upgradePolicy: ListeningUpgradePolicy? = null,
): ListeningVoiceprintCommercePresentation {
    // Idle counts as loading, so before the first fetch starts no missing snapshot is reported as
    // unavailable and no upgrade is asked for.
    val loading = loadStatus == ListeningCommerceLoadStatus.Idle ||
        loadStatus == ListeningCommerceLoadStatus.Loading
    // A missing limit falls back to 0 for voiceprintQuota, while limitKnown keeps "no limit
    // reported" apart from a real limit of 0.
    val limit = snapshot?.voiceprintEnrollLimit ?: 0
    val limitKnown = snapshot?.voiceprintEnrollLimit != null
    // Unavailable means loading finished without a snapshot, or any snapshot carries no enrolment
    // limit, the latter even while loading; a null snapshot during loading is not unavailable.
    val commerceUnavailable = (!loading && snapshot == null) ||
        (snapshot != null && !limitKnown)
    // Enrolment is only possible while the known limit still has room.
    val canEnroll = !loading &&
        !commerceUnavailable &&
        limitKnown &&
        limit > 0 &&
        profileCount < limit
    // The limit action is resolved even when enrolment is possible or the snapshot is null (null
    // yields ShowLimitReached). The campaign label and onboarding badge are taken only outside the
    // Normal phase, and the label is trimmed with blank text becoming null, which hides the header
    // badge.
    return ListeningVoiceprintCommercePresentation(
        loading = loading,
        campaignLabel = snapshot
            ?.takeIf { it.campaign.phase != ListeningCommerceCampaignPhase.Normal }
            ?.campaign
            ?.voiceprintBadgeText
            ?.trim()
            ?.takeIf { it.isNotEmpty() },
        commerceUnavailable = commerceUnavailable,
        requiresUpgrade = !loading && !commerceUnavailable && !canEnroll,
        canEnroll = canEnroll,
        limitAction = snapshot.resolveVoiceprintLimitAction(upgradePolicy),
        planDisplayName = snapshot?.planDisplayName ?: "当前套餐",
        voiceprintQuota = limit,
        onboardingBadgeText = snapshot
            ?.takeIf { it.campaign.phase != ListeningCommerceCampaignPhase.Normal }
            ?.campaign
            ?.onboardingBadgeText,
    )
}

/**
 * Chooses what to offer when the voiceprint limit is hit. A supplied upgradePolicy takes
 * precedence over the snapshot's own account type and role, and also demands a root user before
 * the paywall is allowed. Example: an enterprise policy with the team flag unset, a root user and
 * a userLevel listed in webUpgradeLevels gives ShowEnterpriseWebUpgrade whatever
 * recommendedActions holds.
 */
internal fun ListeningCommerceSnapshot?.resolveVoiceprintLimitAction(
    upgradePolicy: ListeningUpgradePolicy? = null,
): ListeningVoiceprintLimitAction {
    // Without a snapshot nothing can be offered, so the plain limit notice is used.
    val snapshot = this ?: return ListeningVoiceprintLimitAction.ShowLimitReached
    // The paywall needs Upgrade among the recommended actions; with a policy present the user must
    // also be root, without one the recommendation alone suffices.
    val canPaywall = ListeningCommerceAction.Upgrade in snapshot.recommendedActions &&
        (upgradePolicy == null || upgradePolicy.isRootUser)
    if (upgradePolicy != null) {
        return when {
            // Enterprise accounts with the team flag unset never get the in-app paywall; only a
            // root user whose non-null level appears in webUpgradeLevels is sent to the web
            // upgrade.
            upgradePolicy.isEnterprise && !upgradePolicy.isCozeTeam -> {
                if (
                    upgradePolicy.isRootUser &&
                    snapshot.userLevel != null &&
                    snapshot.userLevel in snapshot.webUpgradeLevels
                ) {
                    ListeningVoiceprintLimitAction.ShowEnterpriseWebUpgrade
                } else {
                    ListeningVoiceprintLimitAction.ShowLimitReached
                }
            }
            // Enterprise accounts with the team flag set follow the paywall rule instead of the
            // web upgrade.
            upgradePolicy.isEnterprise -> {
                if (upgradePolicy.isRootUser && canPaywall) {
                    ListeningVoiceprintLimitAction.ShowPaywall
                } else {
                    ListeningVoiceprintLimitAction.ShowLimitReached
                }
            }
            // Non-enterprise policies use canPaywall directly, that is Upgrade recommended and a
            // root user.
            canPaywall -> ListeningVoiceprintLimitAction.ShowPaywall
            else -> ListeningVoiceprintLimitAction.ShowLimitReached
        }
    }
    // Without a policy, account type and role decide; the when is exhaustive over the account
    // type, so each type must map to an action.
    return when (snapshot.accountType) {
        ListeningCommerceAccountType.Personal -> if (canPaywall) {
            ListeningVoiceprintLimitAction.ShowPaywall
        } else {
            ListeningVoiceprintLimitAction.ShowLimitReached
        }
        // Team accounts reach the paywall only for the owner with Upgrade recommended; other
        // members see the limit notice.
        ListeningCommerceAccountType.Team -> {
            if (
                snapshot.role == ListeningCommerceAccountRole.Owner &&
                canPaywall
            ) {
                ListeningVoiceprintLimitAction.ShowPaywall
            } else {
                ListeningVoiceprintLimitAction.ShowLimitReached
            }
        }
        // Enterprise accounts without a policy never reach the paywall, even with Upgrade
        // recommended; only an owner whose non-null level is in webUpgradeLevels gets the web
        // upgrade.
        ListeningCommerceAccountType.Enterprise -> {
            if (
                snapshot.role == ListeningCommerceAccountRole.Owner &&
                snapshot.userLevel != null &&
                snapshot.userLevel in snapshot.webUpgradeLevels
            ) {
                ListeningVoiceprintLimitAction.ShowEnterpriseWebUpgrade
            } else {
                ListeningVoiceprintLimitAction.ShowLimitReached
            }
        }
    }
}

/**
 * Draws the page as a fixed header, scrolling content and a footer button laid over the bottom.
 * The footer action is built from loading, the commerce presentation, busyCount and maxCount, so
 * its counter reflects those two values rather than profiles.size. A null commerce counts as
 * neither loading nor needing upgrade. onAdd is called on every enabled tap; this screen does not
 * route by upgrade state itself.
 */
@Composable
@Suppress("TooManyFunctions", "UnusedPrivateMember")
internal fun ListeningVoiceprintSettingsLandingScreen(
    loading: Boolean,
    commerce: ListeningVoiceprintCommercePresentation?,
    profiles: List<ListeningVoiceprintProfile>,
    busyCount: Int,
    maxCount: Int,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onOpen: (ListeningVoiceprintProfile) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    val action = resolveListeningVoiceprintSettingsAction(
        busy = loading,
        commerceLoading = commerce?.loading == true,
        requiresUpgrade = commerce?.requiresUpgrade == true,
        profileCount = busyCount,
        maxProfileCount = maxCount,
    )
    Scaffold(
        modifier = modifier,
        backgroundColor = colors.bg2,
        contentWindowInsets = cozeScaffoldContentWindowInsets(),
        topBar = {
            VoiceprintSettingsLandingHeader(
                campaignLabel = commerce?.campaignLabel,
                onBack = onBack,
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(colors.bg2),
        ) {
            // Top spacing is 32 units with no profiles and 16 otherwise; the 74-unit bottom
            // padding leaves room so the last content can scroll clear of the footer drawn over
            // it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.app(16))
                    .padding(
                        top = CozeTokens.Spacing.app(if (profiles.isEmpty()) 32 else 16),
                        bottom = CozeTokens.Spacing.app(74),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The hero switches to its full-width cropped layout once at least one profile
                // exists; an empty list gets the feature introduction instead of an empty card.
                VoiceprintSettingsLandingHero(inCollection = profiles.isNotEmpty())
                if (profiles.isEmpty()) {
                    Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
                    VoiceprintEmptyLandingFeatures()
                } else {
                    Spacer(Modifier.height(CozeTokens.Spacing.app(16)))
                    VoiceprintSettingsProfileList(
                        profiles = profiles,
                        onOpen = onOpen,
                    )
                }
            }
            // Declared after the column so it draws above it, pinned to the bottom of the Box with
            // its own bg2 background covering content scrolled beneath.
            VoiceprintSettingsLandingFooter(
                action = action,
                onAction = onAdd,
                modifier = Modifier
                    .align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * Top bar: status-bar padding, then a 48-unit row with the back button at the start and the title
 * centred.
 */
@Composable
internal fun VoiceprintSettingsLandingHeader(
    campaignLabel: String?,
    onBack: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bg2)
            .cozeStatusBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(48))
                .padding(horizontal = CozeTokens.Spacing.app(16)),
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(CozeTokens.Spacing.app(24)),
            ) {
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                    tint = colors.text1,
                )
            }
            Text(
                text = "声纹管理",
                modifier = Modifier.align(Alignment.Center),
                color = colors.text1,
                style = CozeTokens.Typography.lg18Medium,
            )
            // The badge appears only when a campaign label exists and is offset 79 units right of
            // the centred title position.
            campaignLabel?.let {
                Text(
                    text = "限时免费",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(x = CozeTokens.Spacing.app(79))
                        .clip(CircleShape)
                        .background(colors.oatYellowLow)
                        .padding(
                            horizontal = CozeTokens.Spacing.app(6),
                            vertical = CozeTokens.Spacing.app(2),
                        ),
                    color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Two layouts. In a collection the box is full width and 239 tall (203 compact), while the image
 * uses required sizes of 358 by 367 (286 by 294 compact) that ignore the box constraints, so the
 * centred image overflows and clipToBounds crops it. Otherwise the box is 328 by 372 and the
 * image, sized with width and height that respect incoming constraints, is capped at 328 wide,
 * stretched by FillBounds and shifted up 5 units with that top strip clipped. compact has no
 * effect outside a collection.
 */
@Suppress("MagicNumber")
@Composable
internal fun VoiceprintSettingsLandingHero(
    inCollection: Boolean,
    compact: Boolean = false,
) {
    Box(
        modifier = if (inCollection) {
            Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(if (compact) 203 else 239))
                .clipToBounds()
        } else {
            Modifier
                .width(CozeTokens.Spacing.app(328))
                .height(CozeTokens.Spacing.app(372))
                .clipToBounds()
        },
        contentAlignment = if (inCollection) Alignment.Center else Alignment.TopCenter,
    ) {
        Image(
            painter = painterResource(Res.drawable.listening_voiceprint_hero),
            contentDescription = null,
            modifier = if (inCollection) {
                Modifier
                    .requiredWidth(CozeTokens.Spacing.app(if (compact) 286 else 358))
                    .requiredHeight(CozeTokens.Spacing.app(if (compact) 294 else 367))
            } else {
                Modifier
                    .offset(y = CozeTokens.Spacing.app(-5))
                    .width(CozeTokens.Spacing.app(358))
                    .height(CozeTokens.Spacing.app(367))
            },
            contentScale = ContentScale.FillBounds,
        )
    }
}

/**
 * Pairs each landing feature with the icon at the same index; the middle entry is highlighted,
 * which only changes its icon size. widthIn before fillMaxWidth makes the column as wide as the
 * parent allows, up to 310 units.
 */
@Composable
private fun VoiceprintEmptyLandingFeatures() {
    val icons = listOf(
        Res.drawable.listening_onboarding_feature_mic,
        Res.drawable.listening_message_circle_question,
        Res.drawable.listening_onboarding_feature_summary,
    )
    Column(
        modifier = Modifier
            .widthIn(max = CozeTokens.Spacing.app(310))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(20)),
    ) {
        ListeningVoiceprintLandingFeatures.forEachIndexed { index, feature ->
            VoiceprintEmptyLandingFeature(
                feature = feature,
                icon = icons[index],
                highlighted = index == 1,
            )
        }
    }
}

/**
 * One feature row: a 24-unit icon slot followed by a weighted text column taking the remaining
 * width. The highlighted icon is drawn at 20 by 21, centred in the slot, instead of filling it.
 */
@Suppress("MagicNumber")
@Composable
private fun VoiceprintEmptyLandingFeature(
    feature: ListeningVoiceprintLandingFeature,
    icon: DrawableResource,
    highlighted: Boolean,
) {
    val colors = CozeTheme.colorScheme
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(15)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = if (highlighted) {
                    Modifier
                        .width(CozeTokens.Spacing.app(20))
                        .height(CozeTokens.Spacing.app(21))
                } else {
                    Modifier.size(CozeTokens.Spacing.app(24))
                },
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = feature.title,
                color = colors.text1,
                style = CozeTokens.Typography.base16Medium,
                maxLines = 1,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
            // softWrap false with one line keeps the description on a single line; text longer
            // than the column is cut off rather than wrapped.
            Text(
                text = feature.description,
                color = colors.text5,
                style = CozeTokens.Typography.sm14,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

/**
 * Renders the profiles as one rounded card with a bg1 fill; rows are 52 units tall and stacked
 * without dividers.
 */
@Composable
internal fun VoiceprintSettingsProfileList(
    profiles: List<ListeningVoiceprintProfile>,
    onOpen: (ListeningVoiceprintProfile) -> Unit,
) {
    val colors = CozeTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
            .background(colors.bg1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable comes before padding, so the whole row including its side padding is the touch
        // target, and it passes the tapped profile to onOpen.
        profiles.forEach { profile ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.app(52))
                    .clickable { onOpen(profile) }
                    .padding(
                        start = CozeTokens.Spacing.app(10),
                        end = CozeTokens.Spacing.app(16),
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                VoiceprintAvatar(
                    profile = profile,
                    size = CozeTokens.Spacing.app(32),
                )
                // The weighted name takes the free space, pushing the chevron to the end and
                // keeping it visible when a name is long; names stay on one line.
                Text(
                    text = profile.name,
                    modifier = Modifier.weight(1f),
                    color = colors.text1,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = "查看详情",
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    tint = colors.text4,
                )
            }
        }
    }
}

/**
 * Bottom bar with one full-width large button; enabled state, label and diamond come straight from
 * the resolved action, and taps go to onAction.
 */
@Composable
private fun VoiceprintSettingsLandingFooter(
    action: ListeningVoiceprintSettingsAction,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.bg2)
            .padding(horizontal = CozeTokens.Spacing.app(16))
            .padding(top = CozeTokens.Spacing.app(16), bottom = CozeTokens.Spacing.app(6)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CozeButton(
            size = ButtonSize.Large,
            onClick = onAction,
            enabled = action.enabled,
            modifier = Modifier.fillMaxWidth(),
            content = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    CozeButtonText(text = action.label)
                    // Shown when the action needs an upgrade and nothing is being recorded, placed
                    // after the label with a 4-unit gap.
                    if (action.showDiamond) {
                        Spacer(Modifier.width(CozeTokens.Spacing.app(4)))
                        CozeCreditDiamondIcon(
                            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                        )
                    }
                }
            },
        )
    }
}

/**
 * Decides where an add request leads. Unavailable commerce wins over everything, then an upgrade
 * requirement is mapped through limitAction (ShowPaywall to Upgrade, ShowEnterpriseWebUpgrade to
 * EnterpriseWebUpgrade, ShowLimitReached to LimitReached); anything else, including a null
 * commerce, goes to Enroll.
 */
internal fun resolveListeningVoiceprintAddDestination(
    commerce: ListeningVoiceprintCommercePresentation?,
): ListeningVoiceprintAddDestination = when {
    commerce?.commerceUnavailable == true -> ListeningVoiceprintAddDestination.CommerceUnavailable
    commerce?.requiresUpgrade == true -> when (commerce.limitAction) {
        ListeningVoiceprintLimitAction.ShowPaywall -> ListeningVoiceprintAddDestination.Upgrade
        ListeningVoiceprintLimitAction.ShowEnterpriseWebUpgrade -> {
            ListeningVoiceprintAddDestination.EnterpriseWebUpgrade
        }
        ListeningVoiceprintLimitAction.ShowLimitReached ->
            ListeningVoiceprintAddDestination.LimitReached
    }
    else -> ListeningVoiceprintAddDestination.Enroll
}

/**
 * Builds the footer action. Label priority: busy shows the in-progress text; otherwise a counter
 * is appended only when both counts are positive, so profileCount 2 and maxProfileCount 5 give the
 * add text followed by 2/5, while 0 profiles or a max of 0 give the plain add text. The button is
 * disabled while busy or while commerce is loading, and the diamond appears only for an upgrade
 * outside the busy state.
 */
internal fun resolveListeningVoiceprintSettingsAction(
    busy: Boolean,
    commerceLoading: Boolean,
    requiresUpgrade: Boolean,
    profileCount: Int,
    maxProfileCount: Int,
): ListeningVoiceprintSettingsAction {
    return ListeningVoiceprintSettingsAction(
        label = when {
            busy -> "录入中"
            profileCount > 0 && maxProfileCount > 0 -> "添加声纹 $profileCount/$maxProfileCount"
            else -> "添加声纹"
        },
        enabled = !busy && !commerceLoading,
        showDiamond = requiresUpgrade && !busy,
    )
}

/**
 * True only when nothing is loading, the flow is at the Landing step and the entry mode is
 * Settings; any other step or entry mode hides this page.
 */
internal fun shouldShowListeningVoiceprintSettingsLanding(
    loading: Boolean,
    step: ListeningVoiceprintStep,
    entryMode: ListeningVoiceprintEntryMode,
): Boolean = !loading &&
    step == ListeningVoiceprintStep.Landing &&
    entryMode == ListeningVoiceprintEntryMode.Settings
