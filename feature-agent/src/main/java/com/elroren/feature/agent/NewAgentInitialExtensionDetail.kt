/*
 * Shows the detail page for one initial extension option during new-agent setup. Which view
 * appears (spinner, error with retry, or the loaded content) depends on fields of
 * NewAgentInitialExtensionState. The public page finds the option by detailKey and draws a shared
 * header. It then passes the loaded detail to an extension body or a skill body by its variant,
 * and keeps an add/remove button below the scrolling content. Both bodies build their sections
 * through one titled-section helper and one fixed-height icon row, and they skip any section with
 * nothing to show.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The caller owns all state. This composable only reads it and reports taps through onRetry and
 * onToggle. installed affects only the button label.
 */
@Composable
fun InitialExtensionDetailPage(
    state: NewAgentInitialExtensionState,
    installed: Boolean,
    onRetry: () -> Unit,
    onToggle: () -> Unit
) {
    // option is null when detailKey is null or when no entry in state.options has that key. If
    // keys repeat, the first matching option wins.
    val option = state.detailKey?.let { key -> state.options.firstOrNull { it.key == key } }
    val detail = state.detail
    // Branch order matters: loading beats an error, and an error beats missing data. For example,
    // with detailLoading true and detailError set, only the spinner shows, so a stale error or
    // detail stays hidden while a reload runs.
    when {
        state.detailLoading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = NewAgentPrimaryText,
                    strokeWidth = 2.dp
                )
            }
        }
        state.detailError != null -> {
            InitialExtensionDetailError(
                message = state.detailError.orEmpty(),
                onRetry = onRetry
            )
        }
        // Reached when nothing is loading and there is no error, yet the option or the detail is
        // absent, for example when detailKey matches no option. It shows a generic load-failure
        // message with the same retry.
        option == null || detail == null -> {
            InitialExtensionDetailError(
                message = "扩展详情加载失败，请重试",
                onRetry = onRetry
            )
        }
        else -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives this scrolling column all the height the button leaves free.
                // The button stays pinned at the bottom while only the content above it scrolls.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(top = CozeTokens.Spacing.s4, bottom = CozeTokens.Spacing.s4),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
                ) {
                    InitialExtensionDetailHeader(option)
                    // Extension details also receive option.kind, which decides which of their
                    // sections appear. Skill details need only their own value.
                    when (detail) {
                        is InitialExtensionDetail.Extension -> {
                            InitialExtensionProductDetail(detail.value, option.kind)
                        }
                        is InitialExtensionDetail.Skill -> {
                            InitialSkillProductDetail(detail.value)
                        }
                    }
                }
                // The label switches between remove and add based on installed. Every tap calls
                // onToggle, so the caller decides what changes and passes back a new installed
                // value.
                NewAgentFilledButton(
                    text = if (installed) "移除" else "添加",
                    enabled = true,
                    onClick = onToggle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = CozeTokens.Spacing.s2,
                            bottom = CozeTokens.Spacing.s8
                        )
                )
            }
        }
    }
}

/**
 * A full-size centered column holding the message and a tappable retry label. It is shared by both
 * error branches of the page.
 */
@Composable
private fun InitialExtensionDetailError(
    message: String,
    onRetry: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            color = NewAgentTertiaryText,
            style = CozeTokens.Typography.sm14
        )
        Text(
            text = "重试",
            modifier = Modifier
                .padding(CozeTokens.Spacing.s3)
                .cozeClickable(onClick = onRetry),
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Builds the header: the avatar beside a column with the name, description and an optional meta
 * line, followed by a thin divider below the row.
 */
@Composable
private fun InitialExtensionDetailHeader(option: InitialExtensionOption) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        InitialExtensionAvatar(option = option, size = 72)
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The name may wrap to two lines and then ends with an ellipsis. The weighted column
            // keeps it from pushing the avatar aside.
            Text(
                text = option.name,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // A blank description is replaced by a placeholder meaning no introduction, so the
            // line is never empty.
            Text(
                text = option.description.ifBlank { "暂无介绍" },
                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.mini13
            )
            // The meta line has the source label when it is non-blank, plus at most one type tag.
            // A skill package beats a dataset, and a dataset beats connected. Example: sourceLabel
            // "A", with isDataset and connected both true, gives "A · 数据集".
            val meta = buildList {
                option.sourceLabel.takeIf { it.isNotBlank() }?.let(::add)
                when {
                    option.isSkillPackage -> add("技能包")
                    option.isDataset -> add("数据集")
                    option.connected -> add("已连接")
                }
            }
            // When there is no source label and no tag applies, the whole meta line is left out
            // rather than drawn empty.
            if (meta.isNotEmpty()) {
                Text(
                    text = meta.joinToString(" · "),
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                    color = NewAgentTertiaryText,
                    style = CozeTokens.Typography.xs12
                )
            }
        }
    }
    // The divider is emitted after the Row, inside the caller's scrolling column. The caller's s4
    // spacing therefore also sits between the header and the divider, in addition to this top
    // padding.
    Divider(
        modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
        color = CozeTheme.colorScheme.alphaBlack95,
        thickness = 0.5.dp
    )
}

/**
 * Draws up to four optional sections in fixed order: use-case prompts, skills, tools, then service
 * information. Each section appears only when its data is present.
 */
@Composable
private fun InitialExtensionProductDetail(
    detail: ExtensionSummary,
    kind: InitialExtensionKind
) {
    if (detail.useCasePrompts.isNotEmpty()) {
        InitialExtensionDetailSection(title = "适合这样用") {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                // Each prompt becomes its own rounded chip, stacked vertically in list order.
                detail.useCasePrompts.forEach { prompt ->
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = NewAgentSubtleBackground
                    ) {
                        Text(
                            text = prompt,
                            modifier = Modifier.padding(
                                horizontal = CozeTokens.Spacing.s3,
                                vertical = CozeTokens.Spacing.s2
                            ),
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.mini13
                        )
                    }
                }
            }
        }
    }

    // Skills are listed only for the Plugin kind. Other kinds hide this section even when
    // detail.skills has entries.
    if (kind == InitialExtensionKind.Plugin && detail.skills.isNotEmpty()) {
        InitialExtensionDetailSection(title = "技能") {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(NewAgentSubtleBackground, RoundedCornerShape(10.dp))
            ) {
                detail.skills.forEach { skill ->
                    InitialExtensionDetailRow(
                        icon = CozeIcons.sparkles,
                        title = skill.name,
                        subtitle = skill.description
                    )
                }
            }
        }
    }

    // The section appears if there are named tools or only a positive count. The Mcp kind gets a
    // title meaning available tools, and every other kind titles it "MCP".
    if (detail.tools.isNotEmpty() || detail.toolCount > 0) {
        InitialExtensionDetailSection(title = if (kind == InitialExtensionKind.Mcp) "可用工具" else "MCP") {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(NewAgentSubtleBackground, RoundedCornerShape(10.dp))
            ) {
                // With a count but no tool list, one summary row stands in. For example, toolCount
                // 5 gives the title "5 个工具". When named tools exist, toolCount is not shown.
                if (detail.tools.isEmpty()) {
                    InitialExtensionDetailRow(
                        icon = CozeIcons.box,
                        title = "${detail.toolCount} 个工具",
                        subtitle = "为 Agent 提供外部工具和数据能力"
                    )
                } else {
                    detail.tools.forEach { tool ->
                        InitialExtensionDetailRow(
                            icon = CozeIcons.box,
                            title = tool.name,
                            subtitle = tool.description
                        )
                    }
                }
            }
        }
    }

    // Without show infos, fall back to provider, category and version.
    val infoRows = detail.showInfos.ifEmpty {
        // Each fallback entry is added only when its field is non-blank. If all three fields are
        // blank, the list stays empty and the service-info section is skipped.
        buildList {
            detail.provider.takeIf { it.isNotBlank() }?.let {
                add(ExtensionShowInfo(key = "开发者", value = it))
            }
            detail.category.takeIf { it.isNotBlank() }?.let {
                add(ExtensionShowInfo(key = "类别", value = it))
            }
            detail.version.takeIf { it.isNotBlank() }?.let {
                add(ExtensionShowInfo(key = "版本", value = it))
            }
        }
    }
    // Each entry shows its key as a medium-weight label above its value, with entries spaced s3
    // apart.
    if (infoRows.isNotEmpty()) {
        InitialExtensionDetailSection(title = "服务信息") {
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                infoRows.forEach { item ->
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
                    ) {
                        Text(
                            text = item.key,
                            color = NewAgentTertiaryText,
                            style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium)
                        )
                        Text(
                            text = item.value,
                            color = NewAgentPrimaryText,
                            style = CozeTokens.Typography.mini13
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws up to three optional sections for a skill: its introduction, the skills it contains, and
 * service information.
 */
@Composable
private fun InitialSkillProductDetail(detail: SkillDetail) {
    // A blank introduction falls back to the description. If both are blank, the introduction
    // section is skipped.
    val intro = detail.introduction.ifBlank { detail.description }
    if (intro.isNotBlank()) {
        InitialExtensionDetailSection(title = "技能介绍") {
            Text(
                text = intro,
                color = NewAgentSecondaryText,
                style = CozeTokens.Typography.sm14
            )
        }
    }
    // Each contained skill becomes a fixed-height row, using the same sparkles icon as plugin
    // skills.
    if (detail.packageSkills.isNotEmpty()) {
        InitialExtensionDetailSection(title = "包含技能") {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(NewAgentSubtleBackground, RoundedCornerShape(10.dp))
            ) {
                detail.packageSkills.forEach { skill ->
                    InitialExtensionDetailRow(
                        icon = CozeIcons.sparkles,
                        title = skill.name,
                        subtitle = skill.description
                    )
                }
            }
        }
    }
    // Builds label-to-value pairs in fixed order (creator, category, version, installer count) and
    // drops any blank field. Unlike the extension body, nothing is shown when every field is
    // blank.
    val infoRows = buildList {
        detail.creator.takeIf { it.isNotBlank() }?.let { add("开发者" to it) }
        detail.categoryName.takeIf { it.isNotBlank() }?.let { add("类别" to it) }
        detail.version.takeIf { it.isNotBlank() }?.let {
            // The version gets a "v" prefix unless it already starts with a lowercase v. For
            // example, "1.2" becomes "v1.2" and "v1.2" stays as it is, but "V1.2" becomes "vV1.2".
            add("版本" to if (it.startsWith("v")) it else "v$it")
        }
        // installerCount is a String and is shown exactly as given, with no number formatting.
        detail.installerCount.takeIf { it.isNotBlank() }?.let { add("使用人数" to it) }
    }
    if (infoRows.isNotEmpty()) {
        InitialExtensionDetailSection(title = "服务信息") {
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                // Each pair is destructured and drawn as a label above its value. Both use mini13,
                // unlike the extension body, which bolds the label.
                infoRows.forEach { (key, value) ->
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
                    ) {
                        Text(text = key, color = NewAgentTertiaryText, style = CozeTokens.Typography.mini13)
                        Text(text = value, color = NewAgentPrimaryText, style = CozeTokens.Typography.mini13)
                    }
                }
            }
        }
    }
}

/**
 * Puts a medium-weight title above the caller's content, s2 apart. Every section on both bodies
 * uses this helper, so changing it changes them all.
 */
@Composable
private fun InitialExtensionDetailSection(
    title: String,
    content: @Composable () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        Text(
            text = title,
            color = NewAgentPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        )
        content()
    }
}

@Composable
private fun InitialExtensionDetailRow(
    icon: ImageVector,
    title: String,
    subtitle: String
) {
    // The row height is fixed at 70dp. The title is cut to one line and the subtitle to two, both
    // with ellipses, so long text is clipped and the rows keep a uniform height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(CozeTheme.colorScheme.bg3, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so screen readers skip the decorative icon and read the
            // title and subtitle text instead.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = NewAgentTertiaryText
            )
        }
        // weight(1f) lets the text column take the width the 32dp icon box leaves free, so
        // ellipsizing happens within that width.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = title,
                color = NewAgentPrimaryText,
                style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = subtitle,
                color = NewAgentTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
