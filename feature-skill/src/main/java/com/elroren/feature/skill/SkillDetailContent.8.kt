package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.skill.SkillCase
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DetailCaseCard(
    index: Int,
    item: SkillCase,
    renderSkillImage: @Composable (
        imageUrl: String?,
        modifier: Modifier,
        fallback: @Composable () -> Unit,
    ) -> Unit,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val spacing = CozeTokens.Spacing
    // The card is only interactive when enabled and the case has a task to open.
    val canOpen = enabled && item.taskUrl.isNotBlank()
    Surface(
        modifier = Modifier
            .width(spacing.app(242))
            .testTag(SkillDetailContentTestTags.caseCard(index))
            .semantics {
                contentDescription = skillCaseDescription(item)
                if (canOpen) role = Role.Button
            }
            .cozeClickable(
                enabled = canOpen,
                indication = skillPressedBackground,
                role = if (canOpen) Role.Button else null,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(spacing.app(12)),
        color = skillCardBackground,
        border = BorderStroke(
            width = spacing.app(1),
            color = CozeTokens.Palette.Border.border1,
        ),
    ) {
        Column(
            modifier = Modifier.padding(spacing.app(12)),
            verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                color = skillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacing.app(124))
                    .testTag(SkillDetailContentTestTags.caseImage(index)),
                shape = RoundedCornerShape(spacing.app(8)),
                color = CozeTokens.Palette.Fill.grey2,
            ) {
                // The fallback draws nothing, so only the grey2 fill of this surface shows when it
                // is used.
                renderSkillImage(
                    item.imageUrl,
                    Modifier.fillMaxSize(),
                ) {}
            }
        }
    }
}

internal fun openSkillCaseTask(
    item: SkillCase,
    onOpenTaskUrl: (String) -> Unit,
) {
    // A blank taskUrl never reaches the callback.
    item.taskUrl.takeIf { it.isNotBlank() }?.let(onOpenTaskUrl)
}

private fun skillDetailRootDescription(detail: SkillDetail): String = buildList {
    add("技能详情")
    add(detail.name.ifBlank { "未命名技能" })
    if (detail.isUnlisted()) add("已下架")
    // limitedFree is checked first, so it wins when free is also set.
    add(if (detail.limitedFree) "限时免费" else if (detail.free) "免费" else "付费")
    if (detail.isDataset()) add("数据集")
}.joinToString("，")

private fun skillDetailHeaderDescription(
    detail: SkillDetail,
    showMemberBenefitTag: Boolean,
): String = buildList {
    add("技能名称：${detail.name.ifBlank { "未命名技能" }}")
    if (detail.isUnlisted()) add("已下架")
    add(if (detail.limitedFree) "限时免费" else if (detail.free) "免费" else "付费")
    if (showMemberBenefitTag) add("会员权益")
    if (detail.isDataset()) add("数据集")
}.joinToString("，")

private fun skillCaseListDescription(detail: SkillDetail): String = buildList {
    add("精选案例")
    add("${detail.cases.size} 个")
    // A missing, zero or negative average drops the cost phrase, leaving only the title and count.
    detail.averageResourcePoints?.takeIf { it > 0 }?.let { average ->
        add("平均单次任务消耗 ${formatResourcePoints(average)} 积分")
    }
}.joinToString("，")

private fun skillCaseDescription(item: SkillCase): String =
    if (item.taskUrl.isBlank()) {
        "案例：${item.name.ifBlank { "未命名案例" }}，不可打开"
    } else {
        "案例：${item.name.ifBlank { "未命名案例" }}，点击打开"
    }

// Whole numbers are shown without a fractional part.
private fun formatResourcePoints(value: Double): String =
    if (value == value.toInt().toDouble()) value.toInt().toString() else value.toString()

/**
 * Two or more line breaks, separated only by spaces or tabs, become one, so "a\n \n\nb" gives
 * "a\nb". Single breaks are kept.
 */
internal fun normalizeSkillDetailRichText(text: String): String =
    text.trim().replace(Regex("[ \t]*\n[ \t]*\n(?:[ \t]*\n)*"), "\n")

/**
 * The limit counts UTF-16 chars of the plain text, not of the markup.
 */
internal fun String.richTextSemanticSnippet(limit: Int = 60): String = richTextPlainText().take(limit)

private fun String.richTextPlainText(): String {
    val withLineBreaks = replace(Regex("<br\\s*/?>", RegexOption.IGNORE_CASE), "\n")
    // Block and row closings become line breaks and cell closings become spaces before tags are
    // stripped, so "<p>a</p><p>b</p>" reads "a" and "b" on two lines instead of "ab".
    val withBlockBreaks = withLineBreaks.replace(Regex("</(p|div|section|h[1-6]|tr)>", RegexOption.IGNORE_CASE), "\n")
    val withCellBreaks = withBlockBreaks.replace(Regex("</(td|th)>", RegexOption.IGNORE_CASE), " ")
    // A tag must start with a letter after "<", so plain text such as "a < b" survives. Entities
    // are decoded after this step, so "&lt;b&gt;" ends up as visible "<b>".
    val withoutTags = withCellBreaks.replace(Regex("</?[a-zA-Z][a-zA-Z0-9]*\\b[^>]*>"), "")
    val decoded = withoutTags.decodeSkillDetailHtmlEntities()
    // Each line is trimmed so that whitespace-only lines are empty before the blank-line collapse.
    val lines = decoded.lines().joinToString("\n") { it.trim() }
    return normalizeSkillDetailRichText(lines)
}

/**
 * &amp; is decoded last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
 */
private fun String.decodeSkillDetailHtmlEntities(): String =
    replace("&nbsp;", " ")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")
