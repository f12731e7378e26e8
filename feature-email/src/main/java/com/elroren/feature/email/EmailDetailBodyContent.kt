/*
 * Lays out the email detail card as a padded column: the header on top, then the body content,
 * which receives the detail's presentation mode, its HTML content and both renderers.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

@Composable
internal fun EmailDetailBodyContent(
    currentDetail: EmailDetailData,
    htmlContentRenderer: @Composable (
        html: EmailHtmlContent,
        modifier: Modifier,
        () -> Unit,
        onContentHeightChanged: (Int) -> Unit,
        onToggleFullscreen: () -> Unit,
    ) -> Unit,
    markdownRenderer: CozeMarkdownRenderer,
) {
    // Children stack from the top and align to the start edge, so the header and body share one
    // left edge inside the card padding.
    Column(
        modifier = Modifier.padding(EmailDetailLayoutSpec.cardPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        EmailDetailHeader(detail = currentDetail)
        // The HTML height callback given here is an empty lambda, so content heights reported
        // through it are discarded at this level and nothing in this column changes size in
        // response.
        EmailDetailContent(
            contentPresentation = currentDetail.contentPresentation,
            htmlContent = currentDetail.htmlContent,
            htmlContentRenderer = htmlContentRenderer,
            onHtmlContentHeightChanged = {},
            markdownRenderer = markdownRenderer,
        )
    }
}
