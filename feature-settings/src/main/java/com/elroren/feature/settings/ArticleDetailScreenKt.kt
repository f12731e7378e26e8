/*
 * Stateless Compose pieces for an article detail screen: a header bar with back and optional
 * actions, a label/value metadata row, a card of follow-up suggestions and related articles, and a
 * dialog listing task files. Every piece takes its data, loading flags and errors as parameters
 * and sends each tap out through a callback, so the caller owns all state and navigation. The card
 * builds its entries from ArticleSuggestRow and forwards each row's window bounds, plus its own,
 * so the caller can place overlays against them. Each list section shows exactly one of loading,
 * error, empty or items, checked in that order.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import androidx.compose.material.TextButton
import com.elroren.domain.task.TaskFile
import com.elroren.ui.components.materialcompat.CozeAlertDialog

/**
 * Top bar with a back icon, a single-line title and up to four trailing actions, each forwarding a
 * tap to its callback.
 */
@Composable
internal fun ArticleHeaderBar(
    title: String,
    showActions: Boolean,
    showFolder: Boolean,
    onBack: () -> Unit,
    onNewTask: () -> Unit,
    onOpenFolder: () -> Unit,
    onReport: () -> Unit,
    onShare: () -> Unit,
    shareDisabled: Boolean
) {
    // The bar has a fixed 56dp height, and s3 spacing is placed between every child, including
    // between the title and the first action.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = SettingsCardBackground)
            .padding(
                horizontal = CozeTokens.Spacing.s4
            ),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon is itself the 28dp tap target, because cozeClickable is applied after
        // size.
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier.size(28.dp).cozeClickable(onClick = onBack),
            tint = SettingsPrimaryText
        )
        // weight(1f) gives the title whatever width the icons leave, so a long title is cut to one
        // line with an ellipsis instead of pushing the actions off screen.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = SettingsPrimaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
        )
        // showActions gates all four actions. showFolder is only read inside this block, so it has
        // no effect when showActions is false.
        if (showActions) {
            ArticleHeaderAction(
                icon = CozeIcons.circlePlus,
                contentDescription = "新任务",
                onClick = onNewTask
            )
            if (showFolder) {
                ArticleHeaderAction(
                    icon = CozeIcons.folderOpen,
                    contentDescription = "文件夹",
                    onClick = onOpenFolder
                )
            }
            // The share action is always composed when actions are shown. shareDisabled only flips
            // its enabled flag, so the other icons keep their positions.
            ArticleHeaderAction(
                icon = CozeIcons.share2,
                contentDescription = "分享",
                enabled = !shareDisabled,
                onClick = onShare
            )
            ArticleHeaderAction(
                icon = CozeIcons.circleAlert,
                contentDescription = "举报",
                onClick = onReport
            )
        }
    }
}

/**
 * One label/value line for article metadata, with both texts in the xs12 style.
 */
@Composable
internal fun ArticleMetaRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12
        )
        // Only the value is weighted. The label keeps its natural width, and the value fills the
        // rest and is cut with an ellipsis on one line.
        Text(
            modifier = Modifier.weight(1f),
            text = value,
            color = SettingsSecondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.xs12
        )
    }
}

/**
 * A tappable icon-and-text row used for both suggestions and related articles. onBounds defaults
 * to a no-op, so callers that do not track positions can omit it.
 */
@Composable
internal fun ArticleSuggestRow(
    icon: ImageVector,
    text: String,
    enabled: Boolean,
    onBounds: (Rect) -> Unit = {},
    onClick: () -> Unit
) {
    // onGloballyPositioned comes before padding, so the reported rectangle covers the whole row
    // including its vertical padding. Compose calls it again whenever the row is placed or moves,
    // so callers receive repeated updates. cozeClickable also comes before padding, so the pressed
    // colour fills the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Reports the row's bounds so callers can anchor overlays to it
            .onGloballyPositioned { coordinates -> onBounds(coordinates.boundsInWindow()) }
            .cozeClickable(
                enabled = enabled,
                onClick = onClick,
                color = SettingsPressedBackground
            )
            .padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description and is treated as decorative. The row's text
        // carries the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = SettingsSecondaryText
        )
        // The text is not weighted, but the fillMaxWidth row still limits it to the width left
        // after the icon, so long text ellipsizes on one line.
        Text(
            modifier = Modifier,
            text = text,
            color = SettingsSecondaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.sm14
        )
    }
}

/**
 * A card with two independent sections, suggested follow-ups and related articles. Each section
 * has its own loading flag, error text and list, and all row positions are reported upward.
 */
@Composable
internal fun ArticleSuggestCard(
    suggestions: List<ArticleSuggestion>,
    loading: Boolean,
    errorText: String?,
    relatedArticles: List<RelatedArticle>,
    relatedArticlesLoading: Boolean,
    relatedArticlesError: String?,
    sending: Boolean,
    onCardBoundsChanged: (Rect) -> Unit,
    onSuggestionBoundsChanged: (ArticleSuggestion, Rect) -> Unit,
    onRelatedArticleBoundsChanged: (RelatedArticle, Rect) -> Unit,
    onSelect: (ArticleSuggestion) -> Unit,
    onOpenArticle: (String, String) -> Unit
) {
    // The card reports its own window bounds separately from the per-row bounds, so the caller
    // gets both the container rectangle and each item's rectangle.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onCardBoundsChanged(it.boundsInWindow()) },
        color = SettingsPageBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, SettingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "推荐追问",
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = SettingsPrimaryText
            )
            // Branch order sets precedence. With loading=true and errorText="x", the spinner
            // shows. With loading=false, errorText=null and an empty list, the empty message
            // shows. Suggestion rows appear only when not loading, there is no error and the list
            // is non-empty.
            when {
                // Inline 16dp spinner with a loading caption in place of the suggestion rows.
                loading -> Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = SettingsPrimaryText,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "推荐追问加载中...",
                        style = CozeTokens.Typography.sm14,
                        color = SettingsSecondaryText
                    )
                }

                // errorText is shown as given, in the muted colour used for the empty state.
                errorText != null -> Text(
                    text = errorText,
                    style = CozeTokens.Typography.sm14,
                    color = SettingsMutedText
                )

                // In the items branch each suggestion becomes one row. Rows are disabled while
                // sending is true, and each row's bounds are reported together with the suggestion
                // it belongs to.
                suggestions.isEmpty() -> Text(
                    text = "暂无推荐追问",
                    style = CozeTokens.Typography.sm14,
                    color = SettingsMutedText
                )

                else -> suggestions.forEach { suggestion ->
                    ArticleSuggestRow(
                        icon = CozeIcons.messageCircle,
                        text = suggestion.question,
                        enabled = !sending,
                        onBounds = { onSuggestionBoundsChanged(suggestion, it) },
                        onClick = { onSelect(suggestion) }
                    )
                }
            }
            // The top padding adds to the column's s3 spacing and visually separates the second
            // section from the suggestions.
            Text(
                text = "相关文章",
                modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = SettingsPrimaryText
            )
            // This when follows the same loading, error, empty, items precedence, using only the
            // related-article parameters. One section can therefore be loading while the other
            // shows items.
            when {
                // Same spinner-and-caption layout as the suggestion loading state, with its own
                // caption.
                relatedArticlesLoading -> Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = SettingsPrimaryText,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "相关文章加载中...",
                        style = CozeTokens.Typography.sm14,
                        color = SettingsSecondaryText
                    )
                }

                // relatedArticlesError is shown as given.
                relatedArticlesError != null -> Text(
                    text = relatedArticlesError,
                    style = CozeTokens.Typography.sm14,
                    color = SettingsMutedText
                )

                // In the items branch each row shows the title after a fixed prefix. These rows
                // are always enabled, unlike suggestion rows, so sending does not block them. A
                // tap passes the article's id first and its sessionId second.
                relatedArticles.isEmpty() -> Text(
                    text = "暂无相关文章",
                    style = CozeTokens.Typography.sm14,
                    color = SettingsMutedText
                )

                else -> relatedArticles.forEach { item ->
                    ArticleSuggestRow(
                        icon = CozeIcons.fileText,
                        text = "资讯：${item.title}",
                        enabled = true,
                        onBounds = { onRelatedArticleBoundsChanged(item, it) },
                        onClick = { onOpenArticle(item.id, item.sessionId) }
                    )
                    // The brief is added only when it has non-whitespace text. It is indented 24dp
                    // past the 16dp icon and limited to two lines.
                    if (item.brief.isNotBlank()) {
                        Text(
                            text = item.brief,
                            modifier = Modifier.padding(start = 24.dp),
                            style = CozeTokens.Typography.xs12,
                            color = SettingsMutedText,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * Dialog listing task files by name and path. It opens a file through onOpenFile and closes
 * through onDismiss.
 */
@Composable
internal fun ArticleFileDialog(
    files: List<TaskFile>,
    onDismiss: () -> Unit,
    onOpenFile: (TaskFile) -> Unit,
) {
    // Both the dismiss request and the only button call onDismiss. Opening a file does not close
    // the dialog here; that is left to the caller.
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("查看") }
        },
        title = { Text("文章文件") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                // A file row is tappable only if its uri or its url is non-blank. A file with both
                // blank is listed but ignores taps.
                files.forEach { file ->
                    val clickable = file.uri.isNotBlank() || file.url.isNotBlank()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable(
                                enabled = clickable,
                                color = SettingsPressedBackground,
                                onClick = { onOpenFile(file) },
                            )
                            .padding(vertical = CozeTokens.Spacing.s2),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Every file gets the same 18dp icon, regardless of type.
                        Icon(
                            imageVector = CozeIcons.fileText,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = SettingsPrimaryText,
                        )
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            // A blank name falls back to a fixed placeholder label, so every row
                            // still shows a title.
                            Text(
                                text = file.name.ifBlank { "未命名文件" },
                                style = CozeTokens.Typography.sm14,
                                color = SettingsPrimaryText,
                                maxLines = 1,
                                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                            )
                            // uri wins over url. With uri blank and url "a/b", the row shows
                            // "a/b". With both set, only the uri is shown.
                            val path = file.uri.ifBlank { file.url }
                            // The path line is left out only when both uri and url are blank,
                            // which is exactly the case where the row is not clickable.
                            if (path.isNotBlank()) {
                                Text(
                                    text = path,
                                    style = CozeTokens.Typography.xs12,
                                    color = SettingsMutedText,
                                    maxLines = 1,
                                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}
