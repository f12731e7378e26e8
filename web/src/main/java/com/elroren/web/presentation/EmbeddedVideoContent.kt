/*
 * Builds a full-screen HTML page that plays a video from a caller-supplied URL and shows it
 * through EmbeddedWebDocumentContent. createEmbeddedVideoDocument refuses the URL unless it is
 * https and free of quotes and angle brackets. It rewrites recognised YouTube links to a
 * youtube-nocookie embed URL and wraps that URL in an iframe, or wraps any other URL in a video
 * tag. The composable remembers that document for each URL, reports InvalidEntry when the document
 * is null, and otherwise gives pageConfig the normalized URL and YouTube flag.
 */
package com.elroren.web.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.policy.WebUrl

@Composable
fun EmbeddedVideoContent(
    mediaUrl: String,
    pageConfig: (
        contentId: String,
        normalizedMediaUrl: String,
        youtube: Boolean,
    ) -> EmbeddedWebPageConfig,
    modifier: Modifier = Modifier,
    onReady: () -> Unit = {},
    onError: (EmbeddedWebContentError) -> Unit = {},
) {
    // The document is rebuilt only when mediaUrl changes; null means the URL was refused.
    val document = remember(mediaUrl) { createEmbeddedVideoDocument(mediaUrl) }
    document ?: run {
        // Keyed on mediaUrl and onError, so the error fires once per refused URL, not on every
        // recomposition.
        LaunchedEffect(mediaUrl, onError) { onError(EmbeddedWebContentError.InvalidEntry) }
        return
    }
    // EmbeddedWebDocumentContent supplies only contentId; the document adds the normalized URL and
    // YouTube flag.
    val config = remember(pageConfig, document) {
        { contentId: String ->
            pageConfig(contentId, document.normalizedMediaUrl, document.youtube)
        }
    }
    EmbeddedWebDocumentContent(
        document = document.document,
        config = config,
        modifier = modifier,
        onReady = onReady,
        onError = onError,
    )
}

fun createEmbeddedVideoDocument(rawUrl: String): EmbeddedVideoDocument? {
    val trimmed = rawUrl.trim()
    // Characters that could break out of the HTML attribute the URL is placed in.
    if (trimmed.any { it == '\'' || it == '"' || it == '<' || it == '>' }) return null
    // Anything WebUrl.parse rejects, or any non-https scheme, yields null.
    val parsed = WebUrl.parse(trimmed)?.takeIf { it.origin.scheme == "https" } ?: return null
    val youtubeUrl = toYoutubeEmbedUrl(parsed)
    val normalizedUrl = youtubeUrl ?: parsed.value
    // The URL sits in a double-quoted src attribute, so & becomes &amp;. Quotes and angle brackets
    // were already refused above.
    val escapedUrl = normalizedUrl.replace("&", "&amp;")
    val media = if (youtubeUrl != null) {
        """
        <iframe
          src="$escapedUrl"
          title="Video player"
          allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture"
          allowfullscreen
        ></iframe>
        """.trimIndent()
    } else {
        """<video src="$escapedUrl" controls playsinline></video>"""
    }
    return EmbeddedVideoDocument(
        normalizedMediaUrl = normalizedUrl,
        document = WebHtmlDocument(
            """
            <!doctype html>
            <html>
              <head>
                <meta name="viewport" content="width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no">
                <style>
                  html, body { width: 100%; height: 100%; margin: 0; background: #000; overflow: hidden; }
                  iframe, video { display: block; width: 100%; height: 100%; border: 0; object-fit: contain; }
                </style>
              </head>
              <body>$media</body>
            </html>
            """.trimIndent(),
        ),
        youtube = youtubeUrl != null,
    )
}

private fun toYoutubeEmbedUrl(url: WebUrl): String? {
    if ("#" in url.value || url.origin.port != 443 || url.origin.host !in YOUTUBE_HOSTS) return null
    // Empty when there is no '?'.
    val query = url.value.substringAfter('?', "")
    val videoId = when {
        url.origin.host == "youtu.be" -> url.path.removePrefix("/").substringBefore('/')
        // The first v parameter wins; a bare v with no '=' gives an empty id, which the regex
        // rejects.
        url.path == "/watch" -> query.split('&').firstOrNull { it.substringBefore('=') == "v" }
            ?.substringAfter('=', "")
        url.path.startsWith(YOUTUBE_EMBED_PATH_PREFIX) -> {
            url.path.removePrefix(YOUTUBE_EMBED_PATH_PREFIX).substringBefore('/')
        }
        else -> null
    } ?: return null
    return if (YOUTUBE_VIDEO_ID.matches(videoId)) {
        "$YOUTUBE_EMBED_ORIGIN$YOUTUBE_EMBED_PATH_PREFIX$videoId"
    } else {
        null
    }
}

private val YOUTUBE_HOSTS = setOf(
    "youtube.com",
    "www.youtube.com",
    "m.youtube.com",
    "youtube-nocookie.com",
    "www.youtube-nocookie.com",
    "youtu.be",
)
/**
 * These characters need no escaping in the src attribute.
 */
private val YOUTUBE_VIDEO_ID = Regex("""[A-Za-z0-9_-]{1,128}""")
private const val YOUTUBE_EMBED_ORIGIN = "https://www.youtube-nocookie.com"
private const val YOUTUBE_EMBED_PATH_PREFIX = "/embed/"
