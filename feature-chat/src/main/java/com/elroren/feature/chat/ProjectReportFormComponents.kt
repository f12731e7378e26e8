/*
 * Builds the Compose pieces of a project report flow: a header with a close button, field labels,
 * a two-column grid of reason chips, an evidence picker row, an image grid capped at five
 * pictures, and a success dialog that can expand to show a summary of what was submitted. The
 * success dialog is the only piece here that holds state. It owns the expanded flag and passes it,
 * with a toggle lambda, through its content to the result message. The other pieces only report
 * reason selection, evidence taps, image adds and removals, and dismissal upward through
 * callbacks. The form pieces gate their clickables with the caller's enabled or loading flags.
 * Shared colors come from the composable getters at the end, which map report roles onto theme
 * tokens.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.elroren.domain.report.ReportReason
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ProjectReportSuccessDialog(
    summary: ProjectReportResultSummary,
    onDismiss: () -> Unit,
) {
    // The expanded flag is held here, above the content, so it survives recomposition of the
    // dialog body and changes only through the toggle lambda. Because remember has no key, the
    // flag resets only when the dialog leaves composition and comes back.
    var expanded by remember { mutableStateOf(false) }
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // widthIn comes before fillMaxWidth, so the surface fills the available width up to
            // the cap instead of always taking the full cap.
            Surface(
                modifier = Modifier
                    .widthIn(max = CozeTokens.Spacing.app(280))
                    .fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = CozeTheme.colorScheme.popover,
            ) {
                ProjectReportSuccessDialogContent(
                    summary = summary,
                    onDismiss = onDismiss,
                    expanded = expanded,
                    onToggle = { expanded = !expanded },
                )
            }
        }
    }
}

/**
 * Stacks the badge, title, result message and a dismiss pill top to bottom, centered. It holds no
 * state and reads expanded only to pass it on.
 */
@Composable
private fun ProjectReportSuccessDialogContent(
    summary: ProjectReportResultSummary,
    onDismiss: () -> Unit,
    expanded: Boolean,
    onToggle: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.s5),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        ProjectReportResultBadge()
        Spacer(Modifier.height(spacing.s4))
        Text(
            text = "提交成功",
            style = CozeTokens.Typography.lg18Medium,
            color = CozeTheme.colorScheme.text1,
        )
        Spacer(Modifier.height(spacing.s5))
        ProjectReportResultMessage(
            expanded = expanded,
            summary = summary,
            onToggle = onToggle,
        )
        Spacer(Modifier.height(spacing.s5))
        // The modifier order matters here. The first padding is an outer margin, and clip plus
        // background shape the pill. cozeClickable comes after clip, so the press effect follows
        // the pill's shape. The last padding widens the pill around its label.
        Box(
            modifier = Modifier
                .padding(horizontal = spacing.s5)
                .height(spacing.s9)
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(CozeTheme.colorScheme.baseHighlight)
                .cozeClickable(onClick = onDismiss)
                .padding(horizontal = spacing.s8),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "我知道了",
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                color = CozeTheme.colorScheme.filledForeground,
            )
        }
    }
}

/**
 * Draws a round grey badge with a check icon: an s13 circle with an s6 icon centered inside.
 */
@Composable
private fun ProjectReportResultBadge() {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s13)
            .clip(RoundedCornerShape(CozeTokens.Radius.max))
            .background(CozeTheme.colorScheme.greyFill1),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = "提交成功",
            modifier = Modifier.size(CozeTokens.Spacing.s6),
            tint = CozeTheme.colorScheme.transGreen100,
        )
    }
}

/**
 * The title is centered across the full width, and the close button is aligned to the end of the
 * same Box, so the title stays centered whatever the button's size. The close button is disabled
 * while loading is true.
 */
@Composable
internal fun ProjectReportHeader(
    title: String,
    loading: Boolean,
    onDismiss: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.s14)
            .padding(horizontal = CozeTokens.Spacing.s4),
    ) {
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = projectReportPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
        )
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(CozeTokens.Spacing.s8)
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(projectReportSubtleBackground)
                .cozeClickable(
                    enabled = !loading,
                    color = projectReportPressedBackground,
                    onClick = onDismiss,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭举报",
                modifier = Modifier.size(CozeTokens.Spacing.s5),
                tint = projectReportPrimaryText,
            )
        }
    }
}

/**
 * When required is false, only the label text is drawn; no spacer or asterisk follows it.
 */
@Composable
internal fun ProjectReportFieldLabel(
    text: String,
    required: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = projectReportPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
        )
        if (required) {
            Spacer(Modifier.width(CozeTokens.Spacing.s1))
            Text(
                text = "*",
                color = projectReportDangerText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * Lays the reasons out two per row using chunked(2), and each chip gets weight 1 so the columns
 * share the row equally. For example, five reasons give rows of two, two and one.
 */
@Composable
internal fun ProjectReportReasonOptions(
    reasons: List<ReportReason>,
    selectedCode: Double?,
    enabled: Boolean,
    onSelect: (Double) -> Unit,
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        reasons.chunked(2).forEach { rowReasons ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                rowReasons.forEach { reason ->
                    ProjectReportChoice(
                        text = reason.label,
                        selected = selectedCode == reason.code,
                        modifier = Modifier.weight(1f),
                        enabled = enabled,
                        onClick = { onSelect(reason.code) },
                    )
                }
                // Without this weighted spacer, a lone chip in the last row would stretch to the
                // full width. The spacer keeps it at half width, as with the fifth of five
                // reasons.
                if (rowReasons.size == 1) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
internal fun ProjectReportResultMessage(
    expanded: Boolean,
    summary: ProjectReportResultSummary,
    onToggle: () -> Unit,
) {
    val detailLabel = if (expanded) "收起详情" else "展开详情"
    // The message, the detail label and the chevron form one annotated string, so they wrap
    // together as a single paragraph. The label is pushed in a medium 12-size span and popped
    // before the inline placeholder, so the placeholder does not inherit that span.
    val message = buildAnnotatedString {
        append("已收到你的举报，正在进行核查。预计 7 个工作日内同步结果。结果将以站内信的方式通知。")
        append(" ")
        pushStyle(CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium).toSpanStyle())
        append(detailLabel)
        pop()
        // This id must match the key used in inlineContent below, or the chevron is not drawn. The
        // second argument is the alternate text for the placeholder.
        appendInlineContent("project-report-detail-icon", "详情")
    }
    // The placeholder is 16 by 16 in sp, so it scales with the font size, while the icon inside is
    // sized s4 in dp. The chevron points up when the details are expanded and down when they are
    // collapsed.
    val inlineContent = mapOf(
        "project-report-detail-icon" to InlineTextContent(
            Placeholder(
                width = 16.sp,
                height = 16.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
        ) {
            Icon(
                imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
                tint = CozeTheme.colorScheme.text2,
            )
        },
    )

    Column(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s5),
        verticalArrangement = Arrangement.Top,
    ) {
        // The whole paragraph is clickable, not just the detail label, so tapping anywhere on the
        // message toggles the details.
        Text(
            text = message,
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.sm14,
            inlineContent = inlineContent,
            modifier = Modifier.cozeClickable(onClick = onToggle),
        )
        // Details are composed only while expanded. They list five summary strings in a fixed
        // order, each paired with its label.
        if (expanded) {
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = CozeTheme.colorScheme.alphaBlack95,
                        shape = RoundedCornerShape(CozeTokens.Radius.radiusLg),
                    )
                    .padding(CozeTokens.Spacing.s3),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                ProjectReportSummaryRow("举报原因", summary.reason)
                ProjectReportSummaryRow("财产损失", summary.propertyLoss)
                ProjectReportSummaryRow("详细信息", summary.detail)
                ProjectReportSummaryRow("图片信息", summary.images)
                ProjectReportSummaryRow("聊天证据", summary.messages)
            }
        }
    }
}

/**
 * The label sits in a fixed s14-wide column and the value takes the rest of the width via weight.
 * Values in all five rows therefore start at the same position, and long values wrap under
 * themselves.
 */
@Composable
private fun ProjectReportSummaryRow(
    label: String,
    value: String,
) {
    val spacing = CozeTokens.Spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(spacing.s14),
            color = projectReportTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = projectReportPrimaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Draws a fixed-height s9 chip. Being selected changes the border to the primary text color and
 * the fill to the subtle background. The card and subtle backgrounds both resolve to greyFill1
 * below, so in practice the border is what shows the selection.
 */
@Composable
internal fun ProjectReportChoice(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier
            .height(CozeTokens.Spacing.s9)
            .cozeClickable(
                enabled = enabled,
                color = projectReportPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.radiusMd),
        color = if (selected) projectReportSubtleBackground else projectReportCardBackground,
        border = BorderStroke(
            width = 1.dp,
            color = if (selected) projectReportPrimaryText else projectReportBorderColor,
        ),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // maxLines = 1 keeps each label on one line inside the fixed chip height, so longer
            // labels are cut off at the end.
            Text(
                text = text,
                color = projectReportPrimaryText,
                maxLines = 1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Emits the required label and then the clickable row as two siblings in the caller's layout
 * scope, so their vertical stacking depends on the caller's container. The row only reports the
 * tap; choosing the evidence is left to onClick.
 */
@Composable
internal fun ProjectReportEvidenceField(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    ProjectReportFieldLabel("聊天证据", required = true)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.s11)
            .cozeClickable(
                enabled = enabled,
                color = projectReportPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = projectReportCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The disabled state only greys the text; the chevron keeps the primary tint.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = if (enabled) {
                    projectReportPrimaryText
                } else {
                    projectReportTertiaryText
                },
                style = CozeTokens.Typography.base16,
            )
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s5),
                tint = projectReportPrimaryText,
            )
        }
    }
}

/**
 * Thumbnails and then the add tile flow left to right and wrap onto new lines. Every tile is an
 * s16 square with s2 gaps between tiles.
 */
@Composable
internal fun ProjectReportImageGrid(
    images: List<ProjectReportImageCandidate>,
    enabled: Boolean,
    onAdd: (Int) -> Unit,
    onRemove: (ProjectReportImageCandidate) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
    ) {
        images.forEach { image ->
            ProjectReportImageThumbnail(
                image = image,
                enabled = enabled,
                onRemove = { onRemove(image) },
            )
        }
        // Up to five images; the add tile reports how many more may be picked.
        if (images.size < 5) {
            // The add tile reports how many slots remain: with three images it calls onAdd(2).
            // When five images are present the tile is not composed at all, so the grid shows no
            // add tile.
            Box(
                modifier = Modifier
                    .size(spacing.s16)
                    .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
                    .background(projectReportSubtleBackground)
                    .cozeClickable(
                        enabled = enabled,
                        color = projectReportPressedBackground,
                        onClick = { onAdd(5 - images.size) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = "添加图片",
                    modifier = Modifier.size(spacing.s5),
                    tint = projectReportPrimaryText,
                )
            }
        }
    }
}

@Composable
private fun ProjectReportImageThumbnail(
    image: ProjectReportImageCandidate,
    enabled: Boolean,
    onRemove: () -> Unit,
) {
    val bitmap = rememberProjectReportImageBitmap(image.content)
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s16)
            .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .background(projectReportSubtleBackground),
    ) {
        // While no bitmap is available, a grey image icon is centered as a placeholder. Once the
        // bitmap is available, the picture fills the tile and is cropped to the square. Both cases
        // use the file name as the content description.
        if (bitmap == null) {
            Icon(
                imageVector = CozeIcons.image,
                contentDescription = image.fileName,
                modifier = Modifier
                    .size(CozeTokens.Spacing.s6)
                    .align(Alignment.Center),
                tint = projectReportTertiaryText,
            )
        } else {
            Image(
                bitmap = bitmap,
                contentDescription = image.fileName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The remove button is declared after the picture, so it draws on top in the top-end
        // corner. Its translucent black background keeps it visible over any image. Like the add
        // tile, it follows the enabled flag.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(CozeTokens.Spacing.s5)
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(CozeTheme.colorScheme.alphaBlack50)
                .cozeClickable(
                    enabled = enabled,
                    color = CozeTheme.colorScheme.alphaBlack40,
                    onClick = onRemove,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "删除图片",
                modifier = Modifier.size(CozeTokens.Spacing.s3),
                tint = MaterialTheme.colors.onPrimary,
            )
        }
    }
}

/**
 * These colors are getters rather than stored values, so each read resolves from the current theme
 * during composition and follows theme changes. Several roles share one token; for example, the
 * card and subtle backgrounds both resolve to greyFill1.
 */
internal val projectReportPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

internal val projectReportCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.greyFill1

internal val projectReportSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.greyFill1

internal val projectReportPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.greyFill2

internal val projectReportPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val projectReportTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

internal val projectReportBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val projectReportDangerText: Color
    @Composable get() = CozeTheme.colorScheme.red3
