/*
 * Builds an agent's skills tab as one lazy list, choosing exactly one branch in priority order:
 * loading skeleton, error, empty managed list, third-party sections, then the managed skill list.
 * Each branch reads from a single store-state snapshot and an agent context, and sends user events
 * to one actions object. Every skill row is drawn by AgentSkillItem, which shows the icon, name,
 * description and meta line, then either a trailing action from the caller or the operation menu.
 * Checked status comes from the store state and is passed into the rows.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.AgentSkill
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.theme.CozeTokens

/**
 * True only when operations are supported, the list is editable and the skill is not first-party.
 * For example, a first-party skill gives false even with full edit rights. The managed list passes
 * the inverted edit permission as readOnly and the inverted third-party flag as
 * supportsOperations.
 */
fun shouldShowAgentSkillOperationMenu(skill: AgentSkill, readOnly: Boolean, supportsOperations: Boolean): Boolean =
    supportsOperations && !readOnly && !skill.firstParty

@Composable
fun AgentSkillIcon(icons: AgentSkillsIcons, skill: AgentSkill) {
    // A null painter selects the fallback vector below; the code checks nothing but null.
    val iconPainter = rememberCozeImagePainter(skill.iconUrl)
    // The 56dp tile is clipped to the large radius before the background and content are drawn, so
    // a cropped image stays inside the rounded corners.
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .background(AgentSkillsPrimaryText),
        contentAlignment = Alignment.Center,
    ) {
        if (iconPainter != null) {
            // Crop scales the image to cover the whole tile and cuts off any overflow instead of
            // leaving empty bands.
            Image(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // With no image, the library icon is drawn at 24dp in white over the tile background.
            Icon(
                imageVector = icons.libraryBig,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * Every state field is read once at the top, then the when emits exactly one branch. The branch
 * order is a priority: the skeleton hides an error, and an error hides all list content.
 */
@Composable
fun AgentSkillsListContent(
    state: AgentSkillsStoreState,
    context: AgentSkillsContext,
    hasBottomBar: Boolean,
    icons: AgentSkillsIcons,
    skillsListState: LazyListState,
    actions: AgentSkillsListActions,
) {
    val isThirdPartyAgent = context.isThirdPartyAgent
    val canEditStandardSkills = context.canEditStandardSkills
    val skills = state.skills
    val syncedSkills = state.syncedSkills
    val unsyncedSkills = state.unsyncedSkills
    val enabledMap = state.enabledMap
    val managedPaging = state.managedPaging
    val syncedPaging = state.syncedPaging
    val unsyncedPaging = state.unsyncedPaging
    val loading = state.loading
    val contentReady = state.contentReady
    val errorText = state.errorText
    val managedActionPending = state.managedActionPending

    // The shared helper decides this from loading and contentReady. When it returns true, it wins
    // over every branch below.
    val showLoadingSkeleton = shouldShowAgentPageLoadingSkeleton(loading = loading, contentReady = contentReady)
    // Bottom padding is s6 with a bottom bar and 84dp without one, and items sit s2 apart.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = skillsListState,
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.s4,
            end = CozeTokens.Spacing.s4,
            bottom = if (hasBottomBar) CozeTokens.Spacing.s6 else 84.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        when {
            showLoadingSkeleton -> item {
                AgentPageLoadingSkeleton(AgentPageLoadingSurface.Skills)
            }
            // An error replaces all content with a single item; the function returned by
            // AgentSkillsErrorItem is called with this item scope.
            errorText != null -> item {
                AgentSkillsErrorItem(state, actions)(this)
            }
            // Only agents that are not third-party reach this empty case. A third-party agent with
            // no skills still gets its sections. The inverted edit permission picks the empty
            // description, and the create entry hides itself while more managed pages remain.
            !isThirdPartyAgent && skills.isEmpty() -> {
                item {
                    AgentSkillEmpty(icons = icons, readOnly = !canEditStandardSkills)
                }
                item {
                    AgentSkillsCreateEntry(managedPaging, actions)
                }
            }
            // The third-party layout is a sync summary card, the synced header, rows and footer,
            // then the unsynced header, rows and footer, always in that order.
            isThirdPartyAgent -> {
                item {
                    ThirdPartyAgentSkillSyncCard(
                        totalSkillCount = state.thirdPartySkillCount,
                        syncedSkillCount = state.syncedSkillCount,
                        disconnected = context.disconnected,
                    )
                }
                item { AgentSkillsSyncedHeader() }
                if (syncedSkills.isEmpty()) {
                    item { AgentSkillsSyncedEmpty() }
                } else {
                    // Keys here are raw skill ids. LazyColumn keys must be unique across the whole
                    // list, so the unsynced section prefixes its keys.
                    items(
                        items = syncedSkills,
                        key = { it.id },
                    ) { skill ->
                        val itemShowSwitch = !hasBottomBar
                        // The switch shows only when there is no bottom bar. Without edit rights,
                        // the trailing control is a detail button; with task management, it is a
                        // chevron row. Otherwise it is null, and because operationEnabled is false
                        // and operationVisible defaults to it, the row then has no trailing
                        // control.
                        val itemAction: (@Composable () -> Unit)? = if (!context.canEditStandardSkills) {
                            {
                                AgentSkillsDetailButton(onClick = { actions.onOpenDetail(skill) })
                            }
                        } else if (context.canManageTasks) {
                            {
                                AgentSkillsChevronSwitchRow(
                                    checked = state.isSelected(skill),
                                    onClick = { actions.onOpenSyncedTask(skill) },
                                    onCheckedChange = { selected ->
                                        actions.onSetThirdPartySkillSelected(skill, selected)
                                    },
                                    showSwitch = itemShowSwitch,
                                )
                            }
                        } else {
                            null
                        }
                        // checked and isSelected both come from state.isSelected, so the meta line
                        // and the selection flag always match.
                        AgentSkillItem(
                            icons = icons,
                            skill = skill,
                            checked = state.isSelected(skill),
                            isSelected = state.isSelected(skill),
                            operationEnabled = false,
                            showSwitch = itemShowSwitch,
                            action = itemAction,
                        )
                    }
                }
                item {
                    // The footer gets the synced paging state, and the returned function is called
                    // with this item scope.
                    SyncedSkillsFooterItem(syncedPaging, actions).invoke(this)
                }
                item { AgentSkillsUnsyncedHeader() }
                if (unsyncedSkills.isEmpty()) {
                    item { AgentSkillSectionEmpty(text = "没有可同步的 Agent 技能") }
                } else {
                    // The unsynced- prefix keeps these keys apart from synced keys for the same
                    // id. No action is passed, so the row draws the operation menu. The four edit
                    // callbacks are no-ops that satisfy its non-null checks, operationEnabled is
                    // false, and only the checked change reaches the actions.
                    items(
                        items = unsyncedSkills,
                        key = { "unsynced-${it.id}" },
                    ) { skill ->
                        AgentSkillItem(
                            icons = icons,
                            skill = skill,
                            checked = state.isSelected(skill),
                            isSelected = state.isSelected(skill),
                            operationEnabled = false,
                            operationVisible = true,
                            onModify = {},
                            onUploadEdited = {},
                            onRequestDelete = {},
                            onRequestUpgrade = {},
                            onCheckedChange = { selected ->
                                actions.onSetThirdPartySkillSelected(skill, selected)
                            },
                        )
                    }
                }
                item {
                    UnsyncedSkillsFooterItem(unsyncedPaging, actions)(this)
                }
            }
            else -> {
                // Only agents that are not third-party and have a non-empty list reach this
                // branch. A row is checked only when enabledMap holds true for its id, so a
                // missing id reads as unchecked. Each callback is built from the edit permission,
                // the pending flag, the actions and the skill.
                items(
                    items = skills,
                    key = { it.id },
                ) { skill ->
                    AgentSkillItem(
                        icons = icons,
                        skill = skill,
                        checked = enabledMap[skill.id] == true,
                        isSelected = enabledMap[skill.id] == true,
                        operationEnabled = shouldShowAgentSkillOperationMenu(skill, !canEditStandardSkills, !context.isThirdPartyAgent),
                        operationVisible = shouldShowAgentSkillOperationMenu(skill, !canEditStandardSkills, !context.isThirdPartyAgent),
                        onModify = ReviseSkillAction(canEditStandardSkills, managedActionPending, actions, skill),
                        onUploadEdited = RepublishSkillAction(canEditStandardSkills, managedActionPending, actions, skill),
                        onRequestDelete = DeleteSkillAction(canEditStandardSkills, managedActionPending, skill, actions),
                        onRequestUpgrade = UpgradeSkillAction(canEditStandardSkills, managedActionPending, actions, skill),
                        onCheckedChange = SkillEnabledChangeAction(canEditStandardSkills, managedActionPending, actions, skill),
                        showSwitch = if (!context.isThirdPartyAgent || managedActionPending) false else !hasBottomBar,
                        action = if (!context.isThirdPartyAgent || managedActionPending || !hasBottomBar) null else {
                            {
                                AgentSkillsChevronSwitchRow(
                                    checked = enabledMap[skill.id] == true,
                                    onClick = ReviseSkillAction(canEditStandardSkills, managedActionPending, actions, skill),
                                    onCheckedChange = SkillEnabledChangeAction(canEditStandardSkills, managedActionPending, actions, skill),
                                    showSwitch = false,
                                )
                            }
                        },
                    )
                }
                // The managed footer comes after the last row and gets the managed paging state,
                // like the section footers above.
                item { ManagedSkillsFooterItem(managedPaging, actions)(this) }
            }
        }
    }
}

/** Opens the create-skill conversation; hidden until the managed list has no more pages to load. */
@Composable
internal fun AgentSkillsCreateEntry(paging: AgentSkillPagingState, actions: AgentSkillsListActions) {
    // Returning early emits nothing, so in the empty state only the empty message shows until
    // paging reports hasMore as false.
    if (paging.hasMore) return
    Text(
        text = "+ 创建技能",
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(role = Role.Button, onClick = actions.createSkill)
            .padding(vertical = CozeTokens.Spacing.s3),
        color = AgentSkillsPrimaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun AgentSkillsSectionHeader(title: String) {
    // Top padding of s3 adds to the list's s2 spacing and separates each section title from the
    // item above it.
    Text(
        text = title,
        modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
        color = AgentSkillsSecondaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
    )
}

@Composable
internal fun AgentSkillsSyncedHeader() = AgentSkillsSectionHeader("已同步")

@Composable
internal fun AgentSkillsUnsyncedHeader() = AgentSkillsSectionHeader("未同步")

@Composable
internal fun AgentSkillsSyncedEmpty() = AgentSkillSectionEmpty(text = "还没有同步的 Agent 技能")

@Composable
internal fun AgentSkillsDetailButton(onClick: () -> Unit) {
    // The clickable modifier sits before the padding, so the padded area is part of the touch
    // target. It is labelled as a button for accessibility.
    Text(
        text = "详情",
        modifier = Modifier
            .cozeClickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        color = AgentSkillsSecondaryText,
        style = CozeTokens.Typography.sm14,
    )
}

/** A chevron that opens the row, after a switch when showSwitch is true. */
@Composable
internal fun AgentSkillsChevronSwitchRow(
    checked: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    showSwitch: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (showSwitch) {
            // The switch reports only through onCheckedChange and has no link to onClick.
            CozeSwitch(checked = checked, onCheckedChange = onCheckedChange)
        }
        // Only the chevron carries onClick, so opening the row is a separate gesture from
        // toggling.
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .cozeClickable(role = Role.Button, onClick = onClick),
            tint = AgentSkillsTertiaryText,
        )
    }
}

@Composable
fun AgentSkillCenterState(content: @Composable ColumnScope.() -> Unit) {
    // Lazy list items get unbounded height, so a fixed 520dp block with vertical centering gives
    // empty states a definite area to center in.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(520.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * operationVisible defaults to operationEnabled. A caller that passes false and no action gets a
 * row with no trailing control.
 */
@Composable
fun AgentSkillItem(
    icons: AgentSkillsIcons,
    skill: AgentSkill,
    checked: Boolean,
    isSelected: Boolean,
    operationEnabled: Boolean,
    operationVisible: Boolean = operationEnabled,
    showSwitch: Boolean = true,
    action: (@Composable () -> Unit)? = null,
    onModify: (() -> Unit)? = null,
    onUploadEdited: (() -> Unit)? = null,
    onRequestDelete: (() -> Unit)? = null,
    onRequestUpgrade: (() -> Unit)? = null,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // The fixed card height of app(90) keeps every row the same size whatever its text.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(90)),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = AgentSkillsCardBackground,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            AgentSkillIcon(icons = icons, skill = skill)
            // weight(1f) gives the text column all width left after the icon and trailing control,
            // so long text ellipsizes on one line instead of pushing the control away.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                Text(
                    text = skill.name,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium, lineHeight = 20.sp),
                    color = AgentSkillsPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank description, including whitespace only, falls back to placeholder text.
                Text(
                    text = skill.description.ifBlank { "暂无介绍" },
                    style = CozeTokens.Typography.mini13.copy(lineHeight = 16.sp),
                    color = AgentSkillsMutedText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The meta line gets the same checked flag as the trailing controls.
                AgentSkillMeta(skill, checked)
            }
            // A supplied action always takes the place of the menu. If operationVisible is true,
            // action is null and any callback is missing, requireNotNull throws
            // IllegalArgumentException during composition.
            if (action != null) {
                action()
            } else if (operationVisible) {
                // The operation menu needs every callback to be supplied.
                AgentSkillOperationMenu(
                    icons,
                    skill,
                    checked,
                    operationEnabled,
                    requireNotNull(onModify),
                    requireNotNull(onUploadEdited),
                    requireNotNull(onRequestDelete),
                    requireNotNull(onRequestUpgrade),
                    requireNotNull(onCheckedChange),
                    showSwitch,
                )
            }
        }
    }
}

@Composable
fun AgentSkillEmpty(icons: AgentSkillsIcons, readOnly: Boolean) {
    AgentSkillCenterState {
        // readOnly changes only the description. The media slot calls the composable function
        // returned by AgentSkillEmptySurface.
        CozeEmpty(
            media = { AgentSkillEmptySurface(icons)() },
            variant = EmptyMediaVariant.Default,
            title = "该 Agent 暂无技能",
            description = if (readOnly) "暂无可用技能" else "可以从技能添加",
        )
    }
}
