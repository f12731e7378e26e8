/*
 * Builds the pieces of a quick skill selection panel: a header with a close button, a project
 * agent strip, one row per skill, centred state messages, and a footer with an add-skill button.
 * QuickSkillContent chooses between a skeleton, a state message and the skill rows. Each row draws
 * its icon through the caller's renderSkillImage and reports a click through onUse. The
 * composables share no state: all data arrives as parameters and leaves through callbacks. Each
 * node sets mergeDescendants = false, a test tag and its own contentDescription, and private
 * helpers build those descriptions by joining parts with a full-width comma.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.skill.SkillSummary
import com.elroren.ui.components.agent.ProjectAgentOption
import com.elroren.ui.components.agent.ProjectAgentSelector
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Fills the space it is given and centres an icon badge, a title and an optional description. It
 * serves as both the error screen and the empty screen, depending on the caller.
 */
@Composable
internal fun QuickSkillState(
    title: String,
    description: String? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("quick-skill-selection-panel-state")
            .semantics(mergeDescendants = false) {
                // The panel's own description joins the title and description, so one node can
                // announce the whole message.
                contentDescription = quickSkillStateDescription(title, description)
            }
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 60dp badge uses a maximum corner radius, so it draws as a circle or pill around the
        // 18dp icon.
        Surface(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(60))
                .testTag("quick-skill-selection-panel-state-icon"),
            shape = RoundedCornerShape(CozeTokens.Radius.max),
            color = CozeTheme.colorScheme.alphaBlack95,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    painter = painterResource(R.drawable.ic_skill_quick_state),
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(18)),
                    tint = CozeTokens.Palette.Base.primary,
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(20))
                .testTag("quick-skill-selection-panel-state-title")
                .semantics(mergeDescendants = false) {
                    contentDescription = title
                },
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
        )
        // This renders for any non-null description, including a blank one. The semantic
        // description above leaves out a blank one.
        if (description != null) {
            Text(
                text = description,
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(8))
                    .testTag("quick-skill-selection-panel-state-description")
                    .semantics(mergeDescendants = false) {
                        contentDescription = description
                    },
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * A 56dp bar with the title centred over the full width and the close button pinned to the end.
 * Because the two overlap in a Box, a long title could run under the button.
 */
@Composable
internal fun QuickSkillHeader(
    onDismiss: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(56))
            .testTag("quick-skill-selection-panel-header")
            .semantics(mergeDescendants = false) {
                contentDescription = "选择技能面板页头"
            }
            .padding(horizontal = CozeTokens.Spacing.app(16)),
    ) {
        Text(
            text = "选择技能",
            modifier = Modifier
                .align(Alignment.Center)
                .testTag("quick-skill-selection-panel-header-title")
                .semantics(mergeDescendants = false) {
                    contentDescription = "选择技能"
                },
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
        )
        // The icon goes in leadingIcon, so the trailing content lambda is left empty. A click only
        // forwards to onDismiss.
        CozeButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(CozeTokens.Spacing.app(32))
                .testTag("quick-skill-selection-panel-close")
                .semantics(mergeDescendants = false) {
                    contentDescription = "关闭选择技能面板"
                    role = Role.Button
                },
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Small,
            shape = CircleShape,
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                )
            },
            onClick = onDismiss,
        ) {}
    }
}

/**
 * Maps each QuickSkillProjectAgent field one-to-one into a ProjectAgentOption and leaves selection
 * handling to ProjectAgentSelector. The caller owns selectedAgentId and must update it from
 * onSelect.
 */
@Composable
internal fun QuickSkillProjectAgents(
    agents: List<QuickSkillProjectAgent>,
    selectedAgentId: String,
    onSelect: (String) -> Unit,
) {
    val options = agents.map { agent ->
        ProjectAgentOption(
            id = agent.id,
            name = agent.name,
            avatarUrl = agent.avatarUrl,
            isMine = agent.isMine,
        )
    }
    ProjectAgentSelector(
        agents = options,
        selectedAgentId = selectedAgentId,
        onSelect = onSelect,
        modifier = Modifier
            .testTag("quick-skill-selection-panel-project-agents")
            .semantics(mergeDescendants = false) {
                // The count comes from the input list. With three agents it reads as a total of 3.
                contentDescription = "项目 Agent 列表，共 ${agents.size} 个"
            },
    )
}

/**
 * A fixed 90dp row: an icon tile, then a weighted area with the title, the optional description,
 * the meta line and a 72dp use button. Disabled skills dim only the icon and the text column,
 * while the use button keeps full opacity. The semantic description comes from
 * quickSkillRowDescription, so it always includes the name, the description (or a fallback), the
 * price and the disabled status.
 */
@Composable
internal fun QuickSkillRow(
    skill: SkillSummary,
    sourceLabel: String?,
    renderSkillImage: @Composable (url: String, modifier: Modifier, errorPlaceholder: @Composable () -> Unit) -> Unit,
    showDivider: Boolean = true,
    onUse: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(90))
            .testTag(QuickSkillSelectionPanelTestTags.skillRow(skill.id))
            .semantics(mergeDescendants = false) {
                contentDescription = quickSkillRowDescription(skill, sourceLabel)
            }
            .padding(horizontal = CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
    ) {
        // Alpha 0.5 when the skill is disabled marks it visually. The greyFill2 surface shows
        // behind the image while it loads.
        Surface(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(56))
                .alpha(if (skill.enabled) 1f else 0.5f)
                .testTag(QuickSkillSelectionPanelTestTags.skillIcon(skill.id))
                .semantics(mergeDescendants = false) {
                    contentDescription = "技能图标：${skill.name.ifBlank { "未命名技能" }}"
                },
            shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            color = CozeTheme.colorScheme.greyFill2,
            border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack95),
        ) {
            // The caller decides how the URL is loaded. The lambda passed here is the
            // errorPlaceholder, which draws the same glyph QuickSkillState uses, at 24dp.
            renderSkillImage(
                skill.iconUrl,
                Modifier.fillMaxSize(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_skill_quick_state),
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                        tint = CozeTheme.colorScheme.text5,
                    )
                }
            }
        }
        // The divider is drawn in this weighted box, not under the whole row. It therefore starts
        // after the icon tile and its 16dp gap.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        ) {
            // The 9.25dp vertical padding leaves 71.5dp of the 90dp height for the text column and
            // the button.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 9.25.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            ) {
                // Weight 1f lets the column take all width the fixed 72dp button leaves, so long
                // names ellipsize instead of pushing the button out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (skill.enabled) 1f else 0.5f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = skill.name,
                        modifier = Modifier.testTag(QuickSkillSelectionPanelTestTags.skillTitle(skill.id)),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank description takes no line here. The row's semantic description uses
                    // a fallback text instead.
                    if (skill.description.isNotBlank()) {
                        Text(
                            text = skill.description,
                            modifier = Modifier.testTag(QuickSkillSelectionPanelTestTags.skillDescription(skill.id)),
                            color = CozeTheme.colorScheme.text5,
                            style = CozeTokens.Typography.mini13.copy(lineHeight = 16.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // May add nothing: a free skill with no tags returns before its Row is laid
                    // out.
                    QuickSkillMeta(skill = skill, sourceLabel = sourceLabel)
                }
                // The width is fixed, and the label uses Clip with softWrap off, so the label
                // never wraps to a second line.
                CozeButton(
                    modifier = Modifier
                        .width(72.dp)
                        .height(CozeTokens.Spacing.app(32))
                        .testTag(QuickSkillSelectionPanelTestTags.useSkill(skill.id))
                        .semantics(mergeDescendants = false) {
                            contentDescription = "使用技能：${skill.name.ifBlank { "未命名技能" }}"
                            role = Role.Button
                        },
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Small,
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
                    contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(12)),
                    onClick = onUse,
                ) {
                    Text(
                        text = "使用",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Clip,
                        softWrap = false,
                    )
                }
            }
            // Callers pass false for the last row so the list ends without a trailing line.
            if (showDivider) {
                Divider(
                    modifier = Modifier.align(Alignment.BottomStart),
                    thickness = 0.5.dp,
                    color = CozeTheme.colorScheme.alphaBlack95,
                )
            }
        }
    }
}

/**
 * A full-width bar holding one 44dp add-skill button. The bg2 background is applied before the
 * optional navigationBarsPadding, so the colour also fills the inset below. When
 * navigationBarsPadding is false, an empty Modifier is chained instead and no inset is added.
 */
@Composable
internal fun QuickSkillFooter(
    onAddSkill: () -> Unit,
    navigationBarsPadding: Boolean = true,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("quick-skill-selection-panel-footer")
            .semantics(mergeDescendants = false) {
                contentDescription = "添加技能区域"
            }
            .background(CozeTheme.colorScheme.bg2)
            .then(if (navigationBarsPadding) Modifier.navigationBarsPadding() else Modifier)
            .padding(
                start = CozeTokens.Spacing.app(16),
                top = CozeTokens.Spacing.app(8),
                end = CozeTokens.Spacing.app(16),
                bottom = CozeTokens.Spacing.app(8),
            ),
    ) {
        // The rounded text1 background is applied before cozeClickable, so the click area covers
        // the whole 44dp bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(44))
                .testTag("quick-skill-selection-panel-add-skill")
                .semantics(mergeDescendants = false) {
                    contentDescription = "添加技能"
                    role = Role.Button
                }
                .background(
                    color = CozeTheme.colorScheme.text1,
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
                )
                .cozeClickable(role = Role.Button, onClick = onAddSkill),
            contentAlignment = Alignment.Center,
        ) {
            // The label uses onPrimary from MaterialTheme so it contrasts with the text1-coloured
            // button face.
            Text(
                text = "添加技能",
                color = MaterialTheme.colors.onPrimary,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Builds a tag list in a fixed order: a non-blank source label, the dataset tag, then the
 * personal-changes tag. It shows these tags, a thin separator and a paid label as needed. For
 * example, a free dataset skill shows one tag, while a paid skill with no tags shows only the paid
 * text. quickSkillMetaDescription lists the same items in the same order, so a change here needs
 * the same change there.
 */
@Composable
private fun QuickSkillMeta(
    skill: SkillSummary,
    sourceLabel: String?,
) {
    // A null or blank sourceLabel adds nothing, so whitespace-only labels never become empty
    // pills.
    val tags = buildList {
        sourceLabel?.takeIf { it.isNotBlank() }?.let(::add)
        if (skill.isDataset) add("数据集")
        if (skill.hasDraft) add("个人改动")
    }
    // A free skill without tags has no meta line at all.
    if (tags.isEmpty() && skill.free) return
    Row(
        modifier = Modifier
            .height(CozeTokens.Spacing.app(22))
            .testTag(QuickSkillSelectionPanelTestTags.skillMeta(skill.id))
            .semantics(mergeDescendants = false) {
                contentDescription = quickSkillMetaDescription(skill, sourceLabel)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
    ) {
        tags.forEach { tag ->
            QuickSkillTag(tag)
        }
        // The 0.5dp by 10dp separator appears only between tags and the paid label. A paid skill
        // with no tags, or a free skill with tags, has no separator.
        if (tags.isNotEmpty() && !skill.free) {
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .height(CozeTokens.Spacing.app(10))
                    .background(CozeTheme.colorScheme.border2),
            )
        }
        if (!skill.free) {
            Text(
                text = "付费",
                color = CozeTokens.Palette.LowSaturation.Orange.orange3Dark,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

/**
 * A pill-shaped outline label. The 999dp radius is larger than half of any 18dp-high tag, so the
 * ends are always fully round. The fill is transparent, so only the border and the text draw.
 */
@Composable
private fun QuickSkillTag(text: String) {
    Surface(
        modifier = Modifier.height(CozeTokens.Spacing.app(18)),
        shape = RoundedCornerShape(999.dp),
        color = Color.Transparent,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90),
    ) {
        Box(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(6)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = CozeTheme.colorScheme.text5,
                style = CozeTokens.Typography.xs12.copy(
                    fontSize = 11.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.Medium,
                ),
                maxLines = 1,
            )
        }
    }
}

/**
 * Joins the agent's name (or a fallback when blank), its selected status and, only for the user's
 * own agents, a mine marker, with full-width commas.
 */
private fun quickSkillProjectAgentDescription(agent: QuickSkillProjectAgent, selected: Boolean): String {
    return buildList {
        add("项目 Agent：${agent.name.ifBlank { "未命名 Agent" }}")
        add(if (selected) "已选中" else "未选中")
        if (agent.isMine) add("我的 Agent")
    }.joinToString("，")
}

/**
 * The order is fixed: name, description or fallback, source label, dataset, personal changes, free
 * or paid, and finally disabled. For example, a free, enabled skill with a blank name and blank
 * description and no other flags gives 技能：未命名技能，暂无技能介绍，免费.
 */
private fun quickSkillRowDescription(skill: SkillSummary, sourceLabel: String?): String {
    return buildList {
        add("技能：${skill.name.ifBlank { "未命名技能" }}")
        add(skill.description.ifBlank { "暂无技能介绍" })
        sourceLabel?.takeIf { it.isNotBlank() }?.let(::add)
        if (skill.isDataset) add("数据集")
        if (skill.hasDraft) add("个人改动")
        add(if (skill.free) "免费" else "付费")
        if (!skill.enabled) add("已停用")
    }.joinToString("，")
}

/**
 * Mirrors QuickSkillMeta's visible items, but unlike the row description it says nothing about
 * free skills. A free skill with only a dataset tag gives just 数据集.
 */
private fun quickSkillMetaDescription(skill: SkillSummary, sourceLabel: String?): String {
    return buildList {
        sourceLabel?.takeIf { it.isNotBlank() }?.let(::add)
        if (skill.isDataset) add("数据集")
        if (skill.hasDraft) add("个人改动")
        if (!skill.free) add("付费")
    }.joinToString("，")
}

/**
 * A null or blank description yields the bare title. Otherwise, title 暂无可引用技能 with a description
 * becomes the two joined by a full-width comma.
 */
private fun quickSkillStateDescription(title: String, description: String?): String {
    return if (description.isNullOrBlank()) title else "$title，$description"
}

/**
 * The panel's body below the agent strip: skeleton while loading, a state text on error or when
 * nothing is listed, else one row per skill with its source as label. The state follows
 * quickSkillContentState; an error with nothing listed shows the error state.
 */
@Composable
internal fun QuickSkillContent(
    activeAgentId: String,
    projectAgentsLoading: Boolean,
    skills: List<SkillSummary>,
    errorText: String?,
    renderSkillImage: @Composable (url: String, modifier: Modifier, errorPlaceholder: @Composable () -> Unit) -> Unit,
    onUseSkill: (SkillSummary) -> Unit,
) {
    // An empty list with an error text becomes null, while an empty list without an error stays an
    // empty list. A non-empty list passes through unchanged even when errorText is set, so already
    // listed skills remain visible after a failed refresh.
    val listed = skills.takeUnless { it.isEmpty() && errorText != null }
    when (quickSkillContentState(activeAgentId, projectAgentsLoading, listed, errorText)) {
        // The skeleton is a lazy list, so it gets a bounded height inside the scrolling column.
        QuickSkillContentState.Loading -> Box(Modifier.fillMaxWidth().height(240.dp)) { QuickSkillSkeleton() }
        QuickSkillContentState.Error -> QuickSkillState("暂无可引用技能", "加载失败，请稍后重试")
        QuickSkillContentState.Empty -> QuickSkillState("暂无可引用技能")
        QuickSkillContentState.Content -> Column(Modifier.fillMaxWidth()) {
            // The rows iterate the original skills list, not listed; in this branch the two hold
            // the same items. With three skills, indices 0 and 1 draw a divider and index 2
            // (lastIndex) does not.
            skills.forEachIndexed { index, skill ->
                QuickSkillRow(
                    skill = skill,
                    sourceLabel = skill.source?.quickSkillFallbackLabel(),
                    renderSkillImage = renderSkillImage,
                    showDivider = index < skills.lastIndex,
                    onUse = { onUseSkill(skill) },
                )
            }
        }
    }
}
