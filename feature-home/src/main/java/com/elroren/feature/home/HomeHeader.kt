/*
 * Draws the home screen header: a title that fills the spare width, then a row of actions made of
 * the subscription entrance, an optional search button and a create button that opens a dropdown
 * menu. The create entries come from visibleHomeCreateMenuOptions(featureAccessState), and that
 * one list drives the menu items, the menu height, the "show" tracking events and the lookup on
 * click. A remembered exposure tracker decides, each time the open flag or the visible list
 * changes, whether "show" events go out. The caller owns the menu's open state: the trigger calls
 * onCreateClick, and closing only calls onCreateMenuDismiss.
 */
package com.elroren.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.featureaccess.FeatureAccessKey
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.CozeMenuPlacement
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** Entries of the home header create menu, each gated by a feature access key. */
internal val HomeCreateMenuOptions: List<HomeCreateMenuOption> =
    listOf(
        HomeCreateMenuOption("agent", "新建Agent", FeatureAccessKey.CreateAgent),
        HomeCreateMenuOption("project", "新建项目", FeatureAccessKey.CreateProject),
    )

/**
 * Passed to the menu as offsetX, so it shifts the menu sideways from its BottomEnd anchor.
 */
internal val HomeCreateMenuSideOffset: Dp = CozeTokens.Spacing.app(8)
/**
 * Height of one menu row; the menu height is this times the number of visible entries, so two
 * entries give twice this value.
 */
internal val HomeCreateMenuItemHeight: Dp = CozeTokens.Spacing.app(52)

/**
 * Fixed height of the whole header row.
 */
internal val HomeHeaderHeight: Dp = CozeTokens.Spacing.app(48)
/**
 * Horizontal padding, applied inside the root row's semantics bounds.
 */
internal val HomeHeaderHorizontalPadding: Dp = CozeTokens.Spacing.app(16)
/**
 * Spacing between the subscription entrance, search and create actions.
 */
internal val HomeHeaderActionGap: Dp = CozeTokens.Spacing.app(16)
/**
 * Used both as the clickable box size and as the icon size, so the touch target equals the drawn
 * icon.
 */
internal val HomeHeaderActionSize: Dp = CozeTokens.Spacing.app(24)

/** Maps subscription levels to the header subscription icon. */
internal fun homeSubscriptionIcon(level: Int?): HomeSubscriptionIcon? =
    when (level) {
        // Several level codes share one icon; any code not listed here, and null, returns null.
        112 -> HomeSubscriptionIcon.Level1
        114, 125, 2200 -> HomeSubscriptionIcon.Level2
        116, 135, 2300 -> HomeSubscriptionIcon.Level3
        118, 2400 -> HomeSubscriptionIcon.Level4
        else -> null
    }

/**
 * The header itself; all state is hoisted, so opening, dismissing and onboarding visibility are
 * driven by the caller's values and callbacks.
 */
@Composable
internal fun HomeHeader(
    subscriptionLabel: String,
    subscriptionLevel: Int?,
    subscriptionVisible: Boolean = true,
    rewardIcon: ActivityReward? = null,
    rewardEntranceVisible: Boolean = false,
    rewardEntranceStatus: HomeRewardEntranceStatus = HomeRewardEntranceStatus.Completed,
    subscriptionBadgeVisible: Boolean = true,
    subscriptionUpgradeBadgeVisible: () -> Boolean = { false },
    onRewardEntranceClick: () -> Unit = {},
    icons: HomeIcons,
    createMenuOpen: Boolean,
    featureAccessState: HomeFeatureAccessState = HomeFeatureAccessState(),
    createOnboardingVisible: Boolean,
    createOnboardingText: String?,
    subscriptionUpgradeNudgeText: String? = null,
    onSubscriptionClick: () -> Unit,
    onSearchClick: () -> Unit,
    onCreateClick: () -> Unit,
    onDismissCreateOnboardingTooltip: () -> Unit,
    onCreateMenuDismiss: () -> Unit,
    onCreateProject: () -> Unit,
    onCreateCodingProject: () -> Unit,
    onCreateAgent: () -> Unit,
    onCreateVideoProject: () -> Unit,
    onCreateButtonBoundsChanged: (Rect) -> Unit,
    productTrackingReporter: HomeProductTrackingReporter = NoopHomeProductTrackingReporter,
) {
    // Recomputed on every recomposition; the result is also a LaunchedEffect key, so the effect
    // restarts only when the list differs by equality.
    val visibleCreateMenuOptions = visibleHomeCreateMenuOptions(featureAccessState)
    // remember keeps one tracker across recompositions, so any state it holds between calls to
    // shouldReport survives.
    val createMenuExposureTracker = remember { HomeCreateMenuExposureTracker() }

    // Restarts when the open flag or the visible entries change; when the tracker agrees, one
    // "show" event goes out for each visible entry.
    LaunchedEffect(createMenuOpen, visibleCreateMenuOptions) {
        if (createMenuExposureTracker.shouldReport(createMenuOpen)) {
            visibleCreateMenuOptions.forEach { option ->
                productTrackingReporter.reportSafely(
                    homeCreateMenuOptionTrackingEvent("show", option))
            }
        }
    }

    // The semantics node sits before the padding, so its bounds include the padded area.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(HomeHeaderHeight)
                .testTag("home-header-root")
                .semantics {
                    contentDescription = "对话首页页头"
                }
                .padding(horizontal = HomeHeaderHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the title all width left after the actions, which pushes the action row
        // to the end.
        Text(
            text = "对话",
            modifier =
                Modifier
                    .weight(1f)
                    .testTag("home-header-title")
                    .semantics {
                        contentDescription = "对话"
                    },
            color = CozeTheme.colorScheme.text1,
            style =
                CozeTokens.Typography.xl20.copy(
                    fontSize = 22.sp,
                    fontWeight = CozeTokens.Weight.medium,
                    lineHeight = 32.sp,
                ),
        )
        // spacedBy puts gaps only between composed children, so a hidden search or create button
        // leaves no empty slot.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HomeHeaderActionGap),
        ) {
            // Arguments are positional, so their order must follow the callee's parameter list;
            // several are Booleans, and swapping them would still compile.
            HomeSubscriptionEntrance(
                subscriptionLabel,
                subscriptionLevel,
                rewardIcon,
                subscriptionVisible,
                rewardEntranceStatus,
                rewardEntranceVisible,
                subscriptionBadgeVisible,
                subscriptionUpgradeBadgeVisible,
                onRewardEntranceClick,
                onSubscriptionClick,
                subscriptionUpgradeNudgeText,
                Modifier.testTag("home-header-subscription"),
            )
            // The search button is composed only when the ProjectSearch key is visible.
            if (featureAccessState.isFeatureVisible(FeatureAccessKey.ProjectSearch)) {
                HomeIconButton(
                    vector = icons.search,
                    contentDescription = "搜索 Agent 和项目",
                    onClick = onSearchClick,
                    modifier = Modifier.testTag("home-header-search"),
                )
            }
            // With no visible entries the create button, menu, tooltip and bounds reporting are
            // all left out.
            if (visibleCreateMenuOptions.isNotEmpty()) {
                // Reports the box's bounds in root coordinates after each layout pass where its
                // global position is known, so the caller can place content relative to the create
                // button.
                Box(
                    modifier =
                        Modifier.onGloballyPositioned { coordinates ->
                            onCreateButtonBoundsChanged(coordinates.boundsInRoot())
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // On click the entry is first looked up by key to report "click", then
                    // dispatched by key; a key with no match in the visible list sends no event,
                    // and a key not in the when does nothing. setExpanded only forwards closing,
                    // so opening happens only when the caller sets createMenuOpen.
                    CozeMenu(
                        items = visibleCreateMenuOptions.map { option -> option.toMenuItem(icons) },
                        onItemClick = { key ->
                            visibleCreateMenuOptions
                                .firstOrNull { it.key == key }
                                ?.let { option ->
                                    productTrackingReporter.reportSafely(
                                        homeCreateMenuOptionTrackingEvent("click", option))
                                }
                            when (key) {
                                "project" -> onCreateProject()
                                "coding" -> onCreateCodingProject()
                                "agent" -> onCreateAgent()
                                "video" -> onCreateVideoProject()
                            }
                        },
                        modifier =
                            Modifier
                                .width(160.dp)
                                .height(HomeCreateMenuItemHeight * visibleCreateMenuOptions.size),
                        iconSize = 24.dp,
                        open = createMenuOpen,
                        setExpanded = { visible -> if (!visible) onCreateMenuDismiss() },
                        showDivider = false,
                        placement = CozeMenuPlacement.BottomEnd,
                        offsetX = HomeCreateMenuSideOffset,
                        trigger = { _, _ ->
                            HomeIconButton(
                                vector = icons.circlePlus,
                                contentDescription = "新建",
                                onClick = {
                                    productTrackingReporter.reportSafely(homeCreateEntryTrackingEvent())
                                    onCreateClick()
                                },
                                modifier = Modifier.testTag("home-header-create"),
                            )
                        },
                    )
                    // Composed after the menu inside the same TopStart box, so it is anchored to
                    // the create button's area.
                    HomeCreateOnboardingTooltip(
                        createOnboardingVisible,
                        createOnboardingText,
                        onDismissCreateOnboardingTooltip,
                    )
                }
            }
        }
    }
}

/**
 * Square icon action; size comes before cozeClickable, so the clickable area is exactly
 * HomeHeaderActionSize.
 */
@Composable
private fun HomeIconButton(
    vector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier
                .size(HomeHeaderActionSize)
                .cozeClickable(
                    onClick = onClick,
                    role = Role.Button,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon carries the content description, and its tint follows the theme's text1 color
        // like the title.
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            modifier = Modifier.size(HomeHeaderActionSize),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * "project" and "coding" take fixed CozeIcons, while "agent" and "video" use the injected
 * HomeIcons; any other key falls back to the circle-plus icon.
 */
internal fun HomeCreateMenuOption.icon(icons: HomeIcons): ImageVector =
    when (key) {
        "project" -> CozeIcons.messageCirclePlus
        "coding" -> CozeIcons.fileCode
        "agent" -> icons.bot
        "video" -> icons.clapperboard
        else -> icons.circlePlus
    }

/** Maps a create menu option to a menu item with its leading icon. */
private fun HomeCreateMenuOption.toMenuItem(icons: HomeIcons): MenuItem =
    MenuItem(
        key = key,
        label = label,
        icon = {
            Icon(
                imageVector = icon(icons),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        },
    )
