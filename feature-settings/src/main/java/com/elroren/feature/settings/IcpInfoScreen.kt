/*
 * Builds a settings page with a single line of text: a label in the body color, then a record
 * number in the link color that opens a web page when tapped. The text and URL come from
 * icpInfoPresentation, and the sizes come from icpInfoLayoutSpec. Both are rebuilt on every
 * recomposition. A tap is resolved through a string annotation whose tag and value are both the
 * record URL, then passed to onOpenWebPage through icpRecordPresentedPageConfig.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.PresentedWebPageConfig

@Composable
fun IcpInfoScreen(
    onBack: () -> Unit,
    onOpenWebPage: (PresentedWebPageConfig) -> Unit,
) {
    val presentation = icpInfoPresentation()
    val layout = icpInfoLayoutSpec()
    SettingsScaffold(title = presentation.title, onBack = onBack) {
        SettingsPageColumn(
            spacing = layout.verticalSpacing,
            contentPadding = PaddingValues(layout.contentPadding),
        ) {
            val bodyColor = settingsTextTokenColor(presentation.bodyTextToken)
            val linkColor = settingsTextTokenColor(presentation.linkTextToken)
            val annotatedText = buildAnnotatedString {
                withStyle(SpanStyle(color = bodyColor)) {
                    append(presentation.labelPrefix)
                }
                // The annotation covers only the record number, because pop() closes it right
                // after that text, so the label carries no annotation.
                pushStringAnnotation(tag = presentation.recordUrl, annotation = presentation.recordUrl)
                withStyle(SpanStyle(color = linkColor)) {
                    append(presentation.recordNumber)
                }
                pop()
            }
            // A tap on the label returns an empty annotation list, so firstOrNull gives null and
            // nothing opens. With softWrap off, one line and Clip, text wider than the screen is
            // cut off rather than wrapped or ellipsized.
            ClickableText(
                text = annotatedText,
                modifier = Modifier.fillMaxWidth(),
                style = CozeTokens.Typography.cssPx(layout.textFontSizePx, layout.textLineHeightPx).copy(color = bodyColor),
                softWrap = false,
                maxLines = layout.maxLines,
                overflow = TextOverflow.Clip,
                onClick = { offset ->
                    annotatedText.getStringAnnotations(
                        tag = presentation.recordUrl,
                        start = offset,
                        end = offset,
                    ).firstOrNull()?.let { annotation ->
                        onOpenWebPage(
                        icpRecordPresentedPageConfig(annotation.item),
                        )
                    }
                },
            )
        }
    }
}

internal fun icpInfoPresentation(): IcpInfoPresentation = IcpInfoPresentation(
    title = "ICP 备案信息",
    labelPrefix = "ICP备案/许可证号: ",
    recordNumber = "京ICP备2023020373号-23A",
    recordUrl = "https://beian.miit.gov.cn/#/home",
    bodyTextToken = SettingsTextToken.Primary,
    linkTextToken = SettingsTextToken.Link,
)

/**
 * Font size 16 and line height 24 go to CozeTokens.Typography.cssPx as px values. maxLines 1
 * matches the no-wrap clipping in IcpInfoScreen.
 */
internal fun icpInfoLayoutSpec(): IcpInfoLayoutSpec = IcpInfoLayoutSpec(
    contentPadding = 16.dp,
    verticalSpacing = 20.dp,
    textFontSizePx = 16,
    textLineHeightPx = 24,
    maxLines = 1,
)
