/*
 * Shows a task's plan document, which is fetched through PlanDocRepository, on a settings page: an
 * update banner, a summary card of plan items and the Markdown body. PlanDocScreen owns all
 * loading, error and banner state and resets it whenever taskId changes. After a successful load
 * it passes the data to the private composables below, which only render. The banner's close time
 * is stored per task, and only updates newer than that time bring the banner back.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.plan.PlanDocItem
import com.elroren.domain.plan.PlanDocRepository
import com.elroren.domain.plan.PlanDocument
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Prepended to taskId to form the per-task key for the banner close time, so closing the banner
 * for one task does not hide it for another.
 */
private const val PLAN_DOC_BANNER_PREFIX = "plan_doc_banner_"
/**
 * The summary card lists at most this many items, but its header still counts all of them.
 */
private const val MAX_PLAN_DOC_MATTER_ITEMS = 5

@Composable
fun PlanDocScreen(
    repository: PlanDocRepository,
    taskId: String,
    productTrackingReporter: SettingsProductTrackingReporter? = NoopSettingsProductTrackingReporter,
    onBack: () -> Unit,
) {
    // Every state here is remembered with taskId as the key, so switching tasks discards the old
    // document, error and banner flag instead of showing them while the new load runs.
    var document by remember(taskId) { mutableStateOf<PlanDocument?>(null) }
    var loading by remember(taskId) { mutableStateOf(true) }
    var errorText by remember(taskId) { mutableStateOf<String?>(null) }
    var showBanner by remember(taskId) { mutableStateOf(false) }
    // The default of 0L means a task whose banner was never closed shows the banner for any
    // updateTime above zero.
    val (bannerCloseTime, setBannerCloseTime) = rememberPersistedLong(PLAN_DOC_BANNER_PREFIX + taskId, 0L)

    LaunchedEffect(taskId) {
        // A blank taskId skips the repository and sets an empty document, so the page renders no
        // content, no error and no banner.
        if (taskId.isBlank()) {
            loading = false
            errorText = null
            document = PlanDocument("", null, emptyList())
            showBanner = false
        } else {
            // All three states are cleared before the request, so the skeleton shows instead of
            // the previous task's content.
            loading = true
            errorText = null
            document = null
            repository.getPlanDocument(taskId)
                .onSuccess { data ->
                    document = data
                    // bannerCloseTime is read when the load finishes. Closing the banner does not
                    // restart this effect, because only taskId keys it.
                    val updateTime = data.updateTime
                    // Only show the banner for updates newer than the last time it was closed
                    showBanner = updateTime != null && updateTime > bannerCloseTime
                }
                .onFailure { throwable ->
                    errorText = throwable.message ?: "计划文档加载失败"
                }
            // This runs after either outcome, so the spinner ends for both success and failure.
            loading = false
        }
    }

    SettingsScaffold("计划文档", onBack, false) {
        SettingsPageColumn {
            val markdown = document?.markdown.orEmpty()
            val updateTime = document?.updateTime
            val matterItems = document?.items.orEmpty()

            // The banner sits above the content branches. showBanner is only set after a
            // successful load, so in practice it appears together with the document.
            if (showBanner && updateTime != null) {
                PlanDocBanner(
                    updateText = formatPlanDocDistanceToNow(updateTime),
                    onClose = {
                        productTrackingReporter.reportSafely(planDocBannerCloseTrackingEvent())
                        showBanner = false
                        setBannerCloseTime(currentSettingsTimeMillis())
                    },
                )
            }
            when {
                // The order matters: loading takes precedence over a stale error, and the error
                // takes precedence over the content.
                loading -> PlanDocLoadingState()
                errorText != null -> PlanDocState(CozeIcons.fileText, "计划文档加载失败", errorText.orEmpty())
                // A loaded document with blank markdown renders nothing, and the matter summary is
                // hidden along with it.
                markdown.isBlank() -> Unit
                else -> {
                    PlanDocMatterSummary(matterItems)
                    MarkdownDocument(markdown)
                }
            }
        }
    }
}

@Composable
private fun PlanDocState(vector: ImageVector, title: String, text: String) {
    // Centres an icon, a title and a wrapped message in the full page area. It is used here for
    // the load-failure state.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(CozeTokens.Spacing.s6),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Icon(vector, null, modifier = Modifier.size(36.dp), tint = SettingsTertiaryText)
            Text(title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            Text(
                text,
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun PlanDocLoadingState() {
    // The Document skeleton layout is used for the loading placeholder in place of a plain
    // spinner.
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.Document,
        modifier = Modifier
            .fillMaxSize()
            .padding(CozeTokens.Spacing.s6),
        description = "计划文档加载中",
    )
}

// Renders a small Markdown subset line by line: headings, bullets, quotes and paragraphs.
@Composable
private fun MarkdownDocument(markdown: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsPageBackground),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // index counts raw lines, blank ones included. So with "\nHello" the paragraph has index 1
        // and still gets top padding.
        markdown.lines().forEachIndexed blockLoop@ { index, rawLine ->
            val line = rawLine.trim()
            // Blank lines are skipped rather than rendered as spacing. The column's spacedBy gap
            // alone separates the blocks.
            if (line.isEmpty()) return@blockLoop
            when {
                // The space after the marker is required, so "#Title" falls through to a plain
                // paragraph. Checking "# " first is safe because "## x" has '#' as its second
                // character, not a space.
                line.startsWith("# ") -> MarkdownHeading(line.removePrefix("# "), level = 1)
                line.startsWith("## ") -> MarkdownHeading(line.removePrefix("## "), level = 2)
                line.startsWith("### ") -> MarkdownHeading(line.removePrefix("### "), level = 3)
                line.startsWith("- ") -> MarkdownBullet(line.removePrefix("- "))
                line.startsWith("> ") -> MarkdownQuote(line.removePrefix("> "))
                else -> MarkdownParagraph(line, isFirst = index == 0)
            }
        }
    }
}

@Composable
private fun MarkdownHeading(text: String, level: Int) {
    // Any level other than 1 or 2 gets the smallest heading style.
    val style = when (level) {
        1 -> CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.SemiBold)
        2 -> CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
        else -> CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold)
    }
    Text(
        text,
        modifier = Modifier.padding(top = if (level == 1) CozeTokens.Spacing.s1 else CozeTokens.Spacing.s3),
        color = SettingsPrimaryText,
        style = style,
    )
}

@Composable
private fun MarkdownParagraph(text: String, isFirst: Boolean) {
    Text(
        text,
        modifier = Modifier.padding(top = if (isFirst) 0.dp else CozeTokens.Spacing.s1),
        color = SettingsSecondaryText,
        style = CozeTokens.Typography.sm14,
    )
}

@Composable
private fun MarkdownBullet(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The bullet glyph uses the primary colour, while the item text uses the secondary colour.
        // weight(1f) lets long text wrap beside the glyph.
        Text("•", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        Text(
            text,
            modifier = Modifier.weight(1f),
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
private fun MarkdownQuote(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // The quote bar has a fixed 38dp height, so it does not grow or shrink with the quote's
        // line count.
        Box(
            modifier = Modifier
                .padding(vertical = CozeTokens.Spacing.s1)
                .size(width = 3.dp, height = 38.dp)
                .background(SettingsBorderColor, RoundedCornerShape(2.dp)),
        )
        Text(
            text,
            modifier = Modifier.weight(1f),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
private fun PlanDocMatterSummary(items: List<PlanDocItem>) {
    // An empty list renders nothing, not even the card frame.
    if (items.isEmpty()) return
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                Icon(CozeIcons.listTodo, null, modifier = Modifier.size(18.dp), tint = SettingsPrimaryText)
                // The count is items.size, not the number shown. With 8 items the header reads 8,
                // but only five rows are listed.
                Text(
                    "计划事项 · ${items.size}",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
            }
            items.take(MAX_PLAN_DOC_MATTER_ITEMS).forEach { item ->
                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                    Text(
                        item.title,
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    // Blank status or scheduledAt values are dropped before joining. With both
                    // present the line is "status · time", with one present it is just that one,
                    // and with neither the detail line is omitted.
                    val detail = listOfNotNull(
                        item.status.takeIf { it.isNotBlank() },
                        item.scheduledAt.takeIf { it.isNotBlank() },
                    ).joinToString(" · ")
                    if (detail.isNotBlank()) {
                        Text(detail, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
                    }
                }
            }
        }
    }
}

@Composable
private fun PlanDocBanner(updateText: String, onClose: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = SettingsCardBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                "有更新叮咚！我在${updateText}帮你的计划做了点小升级",
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // The check icon is decorative (no content description). The close icon carries the
            // accessible label and is the only clickable element in the banner.
            Icon(
                CozeIcons.circleCheck,
                null,
                modifier = Modifier.size(16.dp),
                tint = CozeTokens.Palette.Chromatic.Green.green3,
            )
            Icon(
                CozeIcons.x,
                "关闭",
                modifier = Modifier
                    .size(16.dp)
                    .cozeClickable(onClick = onClose),
                tint = SettingsTertiaryText,
            )
        }
    }
}

private fun formatPlanDocDistanceToNow(targetTime: Long): String {
    // Integer division floors to whole minutes. Clamping to zero turns a future targetTime into
    // the "just now" case instead of a negative count.
    val minutes = ((currentSettingsTimeMillis() - targetTime) / 60_000L).coerceAtLeast(0L)
    if (minutes < 1L) return "刚刚"
    if (minutes < 60L) return "${minutes}分钟前"
    // For example, 90 minutes gives 1 hour, and 1500 minutes gives 25 hours, which returns 1 day.
    // Each unit is floored, never rounded.
    val hours = minutes / 60
    if (hours < 24L) return "${hours}小时前"
    return "${hours / 24}天前"
}
