package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Card listing suggested follow-up questions and related articles, each with loading, error and empty states.
@Composable
private fun ArticleSuggestCard(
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
    // onGloballyPositioned reports window bounds after every layout or move, so
    // onCardBoundsChanged can fire many times with the same or new values.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onCardBoundsChanged(it.boundsInWindow()) },
        color = settingsPageBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        border = BorderStroke(0.5.dp, settingsBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "推荐追问",
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = settingsPrimaryText
            )
            // Branch order sets priority: loading hides any error, and an error hides the list, so
            // a stale error shows only once loading is false. An empty list counts as a state only
            // when neither flag is set.
            when {
                loading -> Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = settingsPrimaryText,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "推荐追问加载中...",
                        style = CozeTokens.Typography.sm14,
                        color = settingsSecondaryText
                    )
                }

                // A non-null errorText is shown as given, even if blank; only null falls through
                // to the empty or list branch.
                errorText != null -> Text(
                    text = errorText,
                    style = CozeTokens.Typography.sm14,
                    color = settingsMutedText
                )

                // Empty text appears only after loading ends without an error.
                suggestions.isEmpty() -> Text(
                    text = "暂无推荐追问",
                    style = CozeTokens.Typography.sm14,
                    color = settingsMutedText
                )

                else -> suggestions.forEach { suggestion ->
                    ArticleSuggestRow(
                        vector = CozeIcons.messageCircle,
                        text = suggestion.question,
                        enabled = !sending,
                        onBoundsChanged = { onSuggestionBoundsChanged(suggestion, it) },
                        onClick = { onSelect(suggestion) }
                    )
                }
            }
            // Top padding adds to the column's s3 spacing, setting this heading further from the
            // suggestions above it.
            Text(
                text = "相关文章",
                modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = settingsPrimaryText
            )
            // Same priority as the suggestions block, but driven by its own flags, so one section
            // can load or fail while the other shows content.
            when {
                relatedArticlesLoading -> Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = settingsPrimaryText,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "相关文章加载中...",
                        style = CozeTokens.Typography.sm14,
                        color = settingsSecondaryText
                    )
                }

                // A non-null message is shown as given; only null falls through.
                relatedArticlesError != null -> Text(
                    text = relatedArticlesError,
                    style = CozeTokens.Typography.sm14,
                    color = settingsMutedText
                )

                // Empty text appears only after loading ends without an error.
                relatedArticles.isEmpty() -> Text(
                    text = "暂无相关文章",
                    style = CozeTokens.Typography.sm14,
                    color = settingsMutedText
                )

                else -> relatedArticles.forEach { item ->
                    ArticleSuggestRow(
                        vector = CozeIcons.fileText,
                        text = "资讯：${item.title}",
                        enabled = true,
                        onBoundsChanged = { onRelatedArticleBoundsChanged(item, it) },
                        onClick = { onOpenArticle(item.id, item.sessionId) }
                    )
                    // A blank brief adds no line, so rows without one stay compact. The brief is
                    // indented 24.dp under its row and cut to two lines with an ellipsis.
                    if (item.brief.isNotBlank()) {
                        Text(
                            text = item.brief,
                            modifier = Modifier.padding(start = 24.dp),
                            style = CozeTokens.Typography.xs12,
                            color = settingsMutedText,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
