/*
 * Renders an email's HTML in an embedded web view and passes its ready, height and error signals
 * to the caller. The raw HTML first goes through buildEmailHtmlDocument, which adds a viewport tag
 * and base styles. The https attachment URLs go to the page config, which gets them with each
 * content id. Errors are reported without their detail.
 */
package com.elroren.feature.email

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.policy.WebUrl
import com.elroren.web.presentation.EmbeddedWebContentError
import com.elroren.web.presentation.EmbeddedWebDocumentContent

@Composable
fun EmailPlatformHtmlContent(
    content: EmailHtmlContent,
    modifier: Modifier,
    onReady: () -> Unit,
    onContentHeightChanged: (Int) -> Unit,
    onError: () -> Unit
) {
    val html = content.html
    val allowedCidUrls = content.cidAttachments
    // The document is keyed on both inputs, so it is rebuilt only when the HTML or the attachment
    // list changes.
    val document = remember(html, allowedCidUrls) {
        WebHtmlDocument(
            html = buildEmailHtmlDocument(html)
        )
    }
    // Only attachment render URLs served over https may be loaded by the page.
    val allowedRenderUrls = remember(allowedCidUrls) {
        // URLs that fail to parse are dropped, and the set merges any duplicates.
        allowedCidUrls
            .mapNotNull { cidAttachment ->
                WebUrl.parse(cidAttachment.renderUrl)
                    ?.takeIf { renderUrl -> renderUrl.origin.scheme == "https" }
                    ?.value
            }
            .toSet()
    }

    EmbeddedWebDocumentContent(
        document = document,
        config = { contentId ->
            emailMessageDocumentEmbeddedPageConfig(
                contentId = contentId,
                resourceUrls = allowedRenderUrls
            )
        },
        modifier = modifier,
        onReady = onReady,
        onError = { _: EmbeddedWebContentError ->
            onError()
        },
        onContentHeight = onContentHeightChanged
    )
}

private val EmailHtmlHeadCloseRegex = Regex("</head>", RegexOption.IGNORE_CASE)

private val EmailHtmlBodyOpenRegex = Regex("<body[^>]*>", RegexOption.IGNORE_CASE)

fun buildEmailHtmlDocument(html: String): String {
    val normalizedHtml = html.trim()
    val baseStyle = """
        <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=3.0">
        <style>
          html, body { margin: 0; padding: 0; background: transparent; color: #1f1f1f; }
          body { font-size: 14px; line-height: 1.55; overflow-wrap: anywhere; }
          img, video, canvas, table { max-width: 100%; height: auto; }
          table { border-collapse: collapse; }
          a { color: #1f1f1f; text-decoration: underline; }
        </style>
    """.trimIndent()
    // A case-insensitive search picks one of three places for the styles: before the head close,
    // after the body open tag, or inside a full wrapper document.
    val headCloseIndex = normalizedHtml.indexOf("</head>", ignoreCase = true)
    return if (headCloseIndex >= 0) {
        // Only the first closing head tag gets the styles, so they land inside the head.
        normalizedHtml.replaceFirst(EmailHtmlHeadCloseRegex, baseStyle + "</head>")
    } else {
        val bodyOpen = EmailHtmlBodyOpenRegex.find(normalizedHtml)
        if (bodyOpen != null) {
            // For example, "<body class=x>hi" becomes "<body class=x>", then the styles, then
            // "hi".
            normalizedHtml.replaceRange(bodyOpen.range, bodyOpen.value + baseStyle)
        } else {
            """
        <!doctype html>
        <html>
          <head>$baseStyle</head>
          <body>$normalizedHtml</body>
        </html>
    """.trimIndent()
        }
    }
}
