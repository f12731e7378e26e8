/*
 * Renders one article of a shared task as a list item by handing the topic tag, article and
 * renderer to ShareArticleCard.
 */
package com.elroren.feature.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.ui.components.markdown.CozeMarkdownRenderer

@Composable
fun LazyItemScope.ShareArticleItem(
    topicTag: String,
    article: ShareTaskArticlePresentation,
    markdownRenderer: CozeMarkdownRenderer,
) {
    ShareArticleCard(
        topicTag = topicTag,
        article = article,
        markdownRenderer = markdownRenderer,
    )
}
