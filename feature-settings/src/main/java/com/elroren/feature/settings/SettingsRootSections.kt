/*
 * Builds the Compose pieces of the settings root screen: a notification bell with an unread dot,
 * the about and organization-switch section, account switch and logout buttons, a profile header,
 * quick-entry cells and plain list entries. Most click handlers first send a
 * SettingsRootClickEvent through the tracking callback and then call the navigation callback. The
 * organization-switch row reports its window bounds, isOrganizationSwitchAtLeastHalfVisible turns
 * them into a visibility flag, and a remembered tracker uses that flag to decide when to send a
 * Show event. The plain, non-composable helpers build accessibility text, icons and the visibility
 * test.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.max
import kotlin.math.min

/**
 * Renders a 44dp tappable bell; the unread dot and the count in the label appear only when the
 * unread count is positive.
 */
@Composable
fun SettingsNotificationAction(
    unreadCount: Int?,
    onTrackNotificationClick: (SettingsRootClickEvent) -> Unit,
    onClick: () -> Unit,
) {
    val icons = CozeIcons
    // Null, zero and negative counts all become null, so 0 shows no dot and uses the plain label.
    val effectiveUnreadCount = unreadCount?.takeIf { it > 0 }
    // The click sends the raw unreadCount (a 0 stays 0) to the tracking event before onClick runs.
    Box(
        modifier =
            Modifier
                .size(44.dp)
                .cozeClickable(
                    role = Role.Button,
                    onClick = {
                        onTrackNotificationClick(settingsNotificationClickEvent(unreadCount))
                        onClick()
                    },
                ),
        contentAlignment = Alignment.Center,
    ) {
        // With a count of 3 the label embeds "3"; without a count it is the bare notification
        // word.
        val accessibilityLabel =
            if (effectiveUnreadCount != null) {
                "通知，$effectiveUnreadCount 条未读"
            } else {
                "通知"
            }
        Icon(
            imageVector = icons.bell,
            contentDescription = accessibilityLabel,
            tint = SettingsPrimaryText,
            modifier = Modifier.size(24.dp),
        )
        if (effectiveUnreadCount != null) {
            // The dot is pinned to the top-end corner of the 44dp box and carries its own
            // description with the count.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .size(CozeTokens.Spacing.app(6))
                        .background(CozeTokens.Palette.Base.destructive, CircleShape)
                        .semantics { contentDescription = "通知未读$effectiveUnreadCount" },
            )
        }
    }
}

/**
 * Shows the version row and, when showVersionSwitch is set, the organization-switch row, whose
 * on-screen exposure is reported as a Show event.
 */
@Composable
fun SettingsAboutEntry(
    versionName: String,
    showVersionSwitch: Boolean,
    switchLoading: Boolean,
    switchState: EnterpriseAccountState,
    isRootUser: Boolean,
    organizationSwitchFromPath: String = "",
    organizationSwitchExposureActive: Boolean = false,
    modifier: Modifier = Modifier,
    onOrganizationSwitchBoundsChanged: (Rect) -> Unit = {},
    onTrackSettingItemClick: (SettingsRootClickEvent) -> Unit,
    onOpenAbout: () -> Unit,
    onOpenVersionSwitch: () -> Unit,
) {
    // Remembered so the tracker keeps its state across recompositions; whether a Show event is due
    // is decided by its shouldReport from the active and visible flags.
    val organizationSwitchExposureTracker =
        remember {
            SettingsOrganizationSwitchExposureTracker()
        }
    // Root view height in pixels, read at composition, serves as the viewport bottom with a top of
    // 0 in window coordinates.
    val viewportHeightPx = LocalView.current.rootView.height.toFloat()
    // Written from the layout callback below; because its value is an effect key, a flip between
    // visible and hidden restarts the effect.
    val organizationSwitchVisible =
        remember {
            mutableStateOf(false)
        }
    // Any key change, including state, root-user flag or path, re-runs the effect so the tracker
    // is asked again with fresh inputs.
    LaunchedEffect(
        showVersionSwitch,
        switchLoading,
        organizationSwitchExposureActive,
        organizationSwitchVisible.value,
        switchState,
        isRootUser,
        organizationSwitchFromPath,
    ) {
        // The row counts as visible only when it is shown, not loading, and at least half of it is
        // inside the viewport.
        if (organizationSwitchExposureTracker.shouldReport(
                active = organizationSwitchExposureActive,
                visible = showVersionSwitch && !switchLoading && organizationSwitchVisible.value,
            )
        ) {
            // The Show event goes out through the same callback used for clicks, carrying state,
            // root-user flag and source path.
            onTrackSettingItemClick(
                settingsOrganizationSwitchActionEvent(
                    action = SettingsOrganizationSwitchAction.Show,
                    state = switchState,
                    isRootUser = isRootUser,
                    fromPath = organizationSwitchFromPath,
                ),
            )
        }
    }
    // Tag and description let tests and accessibility find the whole about section.
    SettingsList(
        modifier =
            Modifier
                .testTag(SettingsRootSectionId.About.tag)
                .semantics { contentDescription = SettingsRootSectionId.About.description },
    ) {
        // The chevron on the version row appears only when the organization switch is available.
        SettingsListItem(
            icon = CozeIcons.info,
            title = SettingsRootSettingItemId.About.title,
            value = versionName,
            showChevron = showVersionSwitch,
            contentDescription = settingsRootSettingItemDescription(SettingsRootSettingItemId.About, versionName),
            testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.About),
            onClick = {
                onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.About))
                onOpenAbout()
            },
        )
        if (showVersionSwitch) {
            // The caller's modifier is chained after the positioning callback, so it styles this
            // switch row rather than the list.
            OrgSwitchListItem(
                loading = switchLoading,
                state = switchState,
                isRootUser = isRootUser,
                onClick = {
                    onTrackSettingItemClick(
                        settingsOrganizationSwitchActionEvent(
                            action = SettingsOrganizationSwitchAction.Click,
                            state = switchState,
                            isRootUser = isRootUser,
                            fromPath = organizationSwitchFromPath,
                        ),
                    )
                    onOpenVersionSwitch()
                },
                modifier =
                    Modifier
                        .onGloballyPositioned { coordinates ->
                            val itemBounds = coordinates.boundsInWindow()
                            // Bounds are forwarded before visibility is recomputed; e.g. top 900,
                            // bottom 1000 with a 950px viewport gives 50 of 100 visible, which
                            // counts as visible.
                            onOrganizationSwitchBoundsChanged(itemBounds)
                            organizationSwitchVisible.value =
                                isOrganizationSwitchAtLeastHalfVisible(
                                    itemTop = itemBounds.top,
                                    itemBottom = itemBounds.bottom,
                                    viewportTop = 0f,
                                    viewportBottom = viewportHeightPx,
                                )
                        }.then(modifier),
                false,
                accessibilityDescription =
                    settingsRootSettingItemDescription(
                        itemId = SettingsRootSettingItemId.OrganizationSwitch,
                        trailingText =
                            if (switchLoading) {
                                // While loading, the description has no trailing state text.
                                null
                            } else {
                                // Otherwise the description ends with the display name derived
                                // from the state and root-user flag.
                                switchState.orgSwitchDisplayName(isRootUser)
                            },
                    ),
                testTag = SettingsRootSettingItemTestTags.item(SettingsRootSettingItemId.OrganizationSwitch),
            )
        }
    }
}

/**
 * Two separate list cards: one for switching account and one for logout, each tracked before its
 * callback.
 */
@Composable
fun SettingsAccountActions(
    loggingOut: Boolean,
    onTrackSettingItemClick: (SettingsRootClickEvent) -> Unit,
    onOpenAccountSelect: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    // Tagged and described as one section for tests and accessibility.
    Column(
        modifier =
            Modifier
                .testTag(SettingsRootSectionId.AccountActions.tag)
                .semantics { contentDescription = SettingsRootSectionId.AccountActions.description },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsList {
            SettingsButtonItem(
                title = "切换账号",
                color = SettingsPrimaryText,
                onClick = {
                    onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.AccountSelect))
                    onOpenAccountSelect()
                },
                false,
                contentDescription =
                    settingsRootAccountActionDescription(SettingsRootSettingItemId.AccountSelect),
                testTag = "settings_root_account_action_switch",
            )
        }
        SettingsList {
            // While logging out the title changes and clicks return early, so no second tracking
            // event or logout call is made.
            SettingsButtonItem(
                title = if (loggingOut) "退出中..." else "退出登录",
                color = SettingsDangerText,
                onClick = {
                    if (loggingOut) return@SettingsButtonItem
                    onTrackSettingItemClick(settingsSettingItemClickEvent(SettingsRootSettingItemId.Logout))
                    onLogoutClick()
                },
                false,
                contentDescription =
                    settingsRootAccountActionDescription(SettingsRootSettingItemId.Logout, loggingOut),
                testTag = "settings_root_account_action_logout",
            )
        }
    }
}

/**
 * Profile header whose avatar and text area is one merged, clickable button; the optional trailing
 * content sits outside that clickable area.
 */
@Composable
fun SettingsProfileEntry(
    userInfo: UserInfo?,
    isPersonal: Boolean,
    enterpriseName: String,
    onClick: () -> Unit,
    trailing: @Composable (RowScope.() -> Unit)? = null,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    vertical = CozeTokens.Spacing.s1,
                ),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the clickable part take all width left after the trailing slot.
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .cozeClickable(
                        color = settingsProfileEntryPressedBackground(),
                        onClick = onClick,
                        role = Role.Button,
                    )
                    .semantics(mergeDescendants = true) {
                        // Screen readers get one combined description instead of reading avatar
                        // and texts separately.
                        contentDescription =
                            settingsProfileEntryContentDescription(
                                userInfo = userInfo,
                                isPersonal = isPersonal,
                                enterpriseName = enterpriseName,
                            )
                    },
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no user, empty name and avatar URL are passed.
            SettingsAvatar(
                name = userInfo?.name ?: "",
                avatarUrl = userInfo?.avatarUrl ?: "",
                modifier = Modifier.size(CozeTokens.Spacing.app(48)),
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                ) {
                    // A null or blank name falls back to the default user label, matching the
                    // accessibility helper.
                    Text(
                        text = userInfo?.name?.takeIf { it.isNotBlank() } ?: "Coze 用户",
                        style = CozeTokens.Typography.lg18Medium,
                        color = SettingsPrimaryText,
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        tint = SettingsMutedText,
                        modifier = Modifier.size(20.dp),
                    )
                }
                // The enterprise line shows only for non-personal accounts with a non-blank
                // enterprise name.
                if (!isPersonal && enterpriseName.isNotBlank()) {
                    Text(
                        text = enterpriseName,
                        style = CozeTokens.Typography.sm14,
                        color = SettingsTertiaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // Invoked in the outer row's scope, so it can use weight or alignment in that row.
        trailing?.invoke(this)
    }
}

internal val SettingsRootQuickEntriesHeight = 86.dp
/**
 * Minimum width and height applied to each quick-entry cell as its touch target.
 */
private val SettingsRootQuickEntryMinTouchSize = 44.dp
private val SettingsRootQuickEntryIconSize = CozeTokens.Spacing.s6

@Composable
internal fun SettingsRootQuickEntryCell(
    entry: SettingsRootQuickEntry,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Size, click, semantics and tag come before padding, so the pressed highlight and touch area
    // include the padding.
    Column(
        modifier =
            modifier
                .defaultMinSize(
                    minWidth = SettingsRootQuickEntryMinTouchSize,
                    minHeight = SettingsRootQuickEntryMinTouchSize,
                ).cozeClickable(
                    color = SettingsPressedBackground,
                    role = Role.Button,
                    onClick = onClick,
                )
                .semantics(mergeDescendants = true) {
                    // The cell exposes one merged label; the icon below has no description of its
                    // own.
                    contentDescription = settingsRootQuickEntryAccessibilityLabel(entry)
                }.testTag(SettingsRootQuickEntryTestTags.cell(entry.id))
                .padding(horizontal = CozeTokens.Spacing.s1, vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = entry.quickEntryIcon(),
            contentDescription = null,
            tint = SettingsPrimaryText,
            modifier =
                Modifier
                    .size(SettingsRootQuickEntryIconSize)
                    .testTag(SettingsRootQuickEntryTestTags.icon(entry.id)),
        )
        Spacer(Modifier.size(CozeTokens.Spacing.s2))
        // Titles wrap to at most two lines and are clipped rather than ellipsized.
        Text(
            text = entry.title,
            style = CozeTokens.Typography.xs12,
            color = SettingsPrimaryText,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Clip,
        )
    }
}

/**
 * Joins its parts with a full-width comma: profile label, user name, then the enterprise name for
 * non-personal accounts, e.g. "个人资料，Alice" or "个人资料，Alice，Acme".
 */
fun settingsProfileEntryContentDescription(
    userInfo: UserInfo?,
    isPersonal: Boolean,
    enterpriseName: String,
): String {
    // Same fallback as the visible title, so spoken and shown names agree.
    val userName =
        userInfo?.name?.takeIf { it.isNotBlank() } ?: "Coze 用户"

    return buildList {
        add("个人资料")
        add(userName)
        if (!isPersonal) {
            // A blank enterprise name is dropped rather than leaving an empty part between commas.
            enterpriseName.takeIf { it.isNotBlank() }?.let { add(it) }
        }
    }.joinToString("，")
}

/**
 * Shows the quick entries allowed by the feature-access state inside a rounded card.
 */
@Composable
fun SettingsRootQuickEntries(
    graphState: SettingsFeatureAccessState? = SettingsFeatureAccessState(),
    onOpenDeviceManage: () -> Unit,
    onOpenDeployments: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenConversationList: () -> Unit,
    onShowShortcutUnavailable: (String) -> Unit,
    onTrackQuickEntryClick: (SettingsRootClickEvent) -> Unit,
) {
    // A null graphState is replaced by a default-constructed state before filtering.
    val entries =
        visibleSettingsRootQuickEntries(
            featureAccessState = graphState ?: SettingsFeatureAccessState(),
        )
    // When no entry is visible, nothing is drawn, not even an empty card.
    if (entries.isEmpty()) return
    SettingsList(
        modifier = Modifier.testTag("settings_root_quick_entries"),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    ) {
        SettingsRootQuickEntriesContent(
            quickEntries = entries,
            onTrackQuickEntryClick = onTrackQuickEntryClick,
            onOpenDeviceManage = onOpenDeviceManage,
            onOpenVoiceprintManage = onOpenVoiceprintManage,
            onOpenDeployments = onOpenDeployments,
            onOpenConversationList = onOpenConversationList,
            onShowShortcutUnavailable = onShowShortcutUnavailable,
        )
    }
}

/**
 * Plain list of device, listening and history entries; these clicks call navigation directly with
 * no tracking event.
 */
@Composable
fun SettingsCoreEntries(
    onOpenDeviceManage: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenConversationList: () -> Unit,
) {
    SettingsList {
        SettingsListItem(icon = CozeIcons.smartphone, title = "设备", onClick = onOpenDeviceManage)
        SettingsListItem(icon = CozeIcons.micAi, title = "旁听", onClick = onOpenVoiceprintManage)
        // The history row is the only one here without a chevron.
        SettingsListItem(
            icon = CozeIcons.history,
            title = "历史对话",
            showChevron = false,
            onClick = onOpenConversationList,
        )
    }
}

@Composable
fun SettingsInviteRewardEntry(
    onClick: () -> Unit,
) {
    SettingsList(
        modifier = Modifier.testTag(SettingsInviteRewardTestTag),
    ) {
        // Description equals the title, so screen readers read the same text.
        SettingsListItem(
            icon = CozeIcons.gift,
            title = "邀请有礼",
            contentDescription = "邀请有礼",
            onClick = onClick,
        )
    }
}

/**
 * Public so tests can locate the invite entry by the same tag.
 */
const val SettingsInviteRewardTestTag = "settings_invite_reward_entry"

/**
 * With no else branch, any new quick-entry id needs its own icon branch here before this compiles.
 */
fun SettingsRootQuickEntry.quickEntryIcon(): ImageVector =
    when (id) {
        SettingsRootQuickEntryId.Device -> CozeIcons.tabletSmartphone
        SettingsRootQuickEntryId.Listening -> CozeIcons.micAi
        SettingsRootQuickEntryId.Deployment -> CozeIcons.rocket
        SettingsRootQuickEntryId.ConversationHistory -> CozeIcons.history
    }

/**
 * Returns true when at least half of the item's height overlaps the viewport's vertical range;
 * horizontal position is ignored.
 */
fun isOrganizationSwitchAtLeastHalfVisible(
    itemTop: Float,
    itemBottom: Float,
    viewportTop: Float,
    viewportBottom: Float,
): Boolean {
    val itemHeight = (itemBottom - itemTop).coerceAtLeast(0f)
    // An item with zero or inverted height is never counted as visible.
    if (itemHeight <= 0f) {
        return false
    }
    // Overlap is the lower of the two bottoms minus the higher of the two tops, clamped to 0 when
    // they do not overlap.
    val visibleHeight =
        (min(itemBottom, viewportBottom) - max(itemTop, viewportTop))
            .coerceAtLeast(0f)
    // Exactly half counts: item 100..300 in viewport 0..200 overlaps 100 of 200, so it returns
    // true.
    return visibleHeight >= itemHeight * 0.5f
}
