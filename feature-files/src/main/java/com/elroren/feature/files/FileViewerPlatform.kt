/*
 * Chooses how a file preview is shown in an embedded web view and turns the page's JSON messages
 * into typed events. The composable tries four paths in order: a credential-bearing shell document
 * for viewer URLs that equal the expected URL and pass the prefix and query checks, a rejection
 * with a diagnostic when a credential provider exists or the URL is blank, a generated HTML page
 * around an https image, or a direct remote page load. Each path sends load errors through one
 * remembered callback that reports a diagnostic before forwarding. Page messages go through the
 * decoder, which yields null for malformed input, unknown types, unlisted phases or non-https
 * image links.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.policy.WebUrl
import com.elroren.web.presentation.EmbeddedWebContent
import com.elroren.web.presentation.EmbeddedWebContentError
import com.elroren.web.presentation.EmbeddedWebDocumentContent
import com.elroren.web.presentation.EmbeddedWebSessionController
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val FILE_PREVIEW_DOCUMENT_BASE_URL: String = "https://preview.example/file-preview/"

private const val FILE_PREVIEW_IMAGE_DOCUMENT_BASE_URL: String = "https://preview.example/file-preview/image/"

private const val FILE_PREVIEW_VIEWER_ORIGIN: String = "https://viewer.example"

private const val UNSCOPED_SESSION_GENERATION: Long = 0L

/**
 * The shell HTML is searched for this token and only its first occurrence is replaced by the
 * credential, so any later copies stay in the document as they are.
 */
const val FILE_VIEWER_CREDENTIAL_JSON_PLACEHOLDER: String = "__COZE_FILE_VIEWER_CREDENTIAL__"

/**
 * Diagnostic event names passed to reportDiagnostic: error for content failures, rejected when the
 * shell path is refused, started for each url and session state pair, and stage for phase reports
 * coming from the page.
 */
const val FILE_VIEWER_WEB_PREVIEW_ERROR: String = "file_viewer_web_preview_error"

const val FILE_VIEWER_WEB_PREVIEW_REJECTED: String = "file_viewer_web_preview_rejected"

const val FILE_VIEWER_WEB_PREVIEW_STARTED: String = "file_viewer_web_preview_started"

const val FILE_VIEWER_WEB_PREVIEW_STAGE: String = "file_viewer_web_preview_stage"

const val FILE_VIEWER_PREVIEW_LOAD_STAGE: String = "file_viewer_preview_load_stage"

/**
 * The default throws IllegalStateException through error() only when invoked, so a screen that
 * never provides an opener composes normally and fails at the moment the opener is called.
 */
val LocalCozeFileViewerSystemOpener: ProvidableCompositionLocal<suspend (String, String, String) -> Unit> =
    staticCompositionLocalOf {
        { _, _, _ -> error("File viewer system opener is not provided") }
    }

/**
 * Same contract as the opener: three string arguments, and a default that throws only when called
 * without a provided value.
 */
val LocalCozeFileViewerFileSharer: ProvidableCompositionLocal<suspend (String, String, String) -> Unit> =
    staticCompositionLocalOf {
        { _, _, _ -> error("File viewer file sharer is not provided") }
    }

/**
 * Passes only when the URL starts with the web or the slide-share viewer prefix and the remainder
 * passes the query check. A bare prefix fails on the empty query, and a query containing a space
 * or a '#' fails too.
 */
fun isTrustedCozeFileViewerTargetUrl(url: String): Boolean {
    val query = trustedCozeFileViewerQuery(url)
    return query != null && query.isSafeTrustedCozeFileViewerQuery()
}

/**
 * Checks only the slide-share prefix; the result picks the "slide_share" target kind and is one of
 * the two conditions for the message source fallback.
 */
fun isTrustedCozeFilePresentationViewerTargetUrl(url: String): Boolean {
    val query = url.removePrefixOrNull("https://viewer.example/slide-share?") ?: return false
    return query.isSafeTrustedCozeFileViewerQuery()
}

/**
 * Tries the web prefix first, then the slide-share one, and returns the text after whichever
 * matches; null when neither matches, so a different scheme or letter case is rejected.
 */
private fun trustedCozeFileViewerQuery(url: String): String? =
    url.removePrefixOrNull("https://viewer.example/web?")
        ?: url.removePrefixOrNull("https://viewer.example/slide-share?")

/**
 * Unlike removePrefix, which returns the string unchanged when the prefix is absent, this
 * separates "no prefix" (null) from an empty remainder ("").
 */
private fun String.removePrefixOrNull(prefix: String): String? =
    if (startsWith(prefix)) removePrefix(prefix) else null

// A query must be non-empty and free of whitespace, control characters and fragments.
private fun String.isSafeTrustedCozeFileViewerQuery(): Boolean =
    isNotEmpty() && none { it <= ' ' || it == '#' }

/**
 * Each branch returns early, so order decides the path: the shell wins when a credential exists
 * and the URL is accepted, and any provider or blank URL then forces rejection, which leaves the
 * image and remote paths reachable only without a provider and with a non-blank URL.
 */
@Composable
fun FileViewerWebUrlPreview(
    url: String,
    isImage: Boolean,
    interactive: Boolean = true,
    expectedUrl: String? = null,
    webViewerCredentialProvider: FileViewerWebCredentialProvider? = null,
    diagnosticProperties: Map<String, String> = emptyMap(),
    modifier: Modifier = Modifier,
    onSession: (EmbeddedWebSessionController) -> Unit = {},
    onProtocolEvent: (FilePreviewProtocolEvent) -> Unit = {},
    onContentError: (EmbeddedWebContentError) -> Unit = {},
) {
    // Credential and session state come from one snapshot read on each recomposition, so both
    // describe the same moment.
    val credentialSnapshot = webViewerCredentialProvider?.currentCredentialSnapshot()
    val credential = credentialSnapshot?.credential
    // Both checks must hold; expectedUrl defaults to null, so a caller that passes no expected URL
    // never reaches the shell path, even for a matching viewer URL.
    val urlIsAccepted = expectedUrl == url && isTrustedCozeFileViewerTargetUrl(url)
    // The same lambda instance reaches the embedded content until one of these keys changes; a
    // diagnosticProperties map built afresh on each recomposition creates a new lambda each time.
    val reportContentError = remember(
        webViewerCredentialProvider,
        url,
        diagnosticProperties,
        onContentError,
    ) {
        { error: EmbeddedWebContentError ->
            webViewerCredentialProvider?.reportDiagnostic(
                name = FILE_VIEWER_WEB_PREVIEW_ERROR,
                properties = mapOf(
                    "error" to fileViewerDiagnosticErrorKind(error),
                    "target" to fileViewerTargetKind(url),
                ) + diagnosticProperties,
            )
            // Called after reporting, so the diagnostic is sent even when the caller's handler is
            // empty; caller properties override "error" and "target" because the right-hand map
            // wins in plus.
            onContentError(error)
        }
    }
    if (credential != null && urlIsAccepted) {
        // True only when shouldAllowFileViewerWebMessageSourceFallback() returns true and the URL
        // carries the slide-share prefix; a web-prefix URL never gets the fallback.
        val messageSourceFallbackAllowed =
            shouldAllowFileViewerWebMessageSourceFallback() &&
                isTrustedCozeFilePresentationViewerTargetUrl(url)
        val sessionState = credentialSnapshot?.sessionState
        // Keyed on url and session state, so the started diagnostic is sent again after a session
        // state change but not when only the credential value changes.
        LaunchedEffect(url, sessionState) {
            webViewerCredentialProvider?.reportDiagnostic(
                name = FILE_VIEWER_WEB_PREVIEW_STARTED,
                properties = mapOf(
                    "target" to fileViewerTargetKind(url),
                    "credential_state" to "present",
                    "session_state" to (sessionState?.name?.lowercase() ?: ""),
                    "message_source_fallback" to messageSourceFallbackAllowed.toString(),
                ) + diagnosticProperties,
            )
        }
        // A new url, credential or fallback flag builds a new attempt controller and shell
        // document; other recompositions reuse the remembered document.
        val entry =
            remember(url, credential, messageSourceFallbackAllowed) {
                val attempt = FilePreviewWebAttemptController(
                    initialUrl = url,
                    allowMessageSourceFallback = messageSourceFallbackAllowed,
                )
                // The shell carries a placeholder that is swapped for the credential as a JSON string literal.
                WebHtmlDocument(
                    html =
                        attempt.buildShellHtml().replaceFirst(
                            oldValue = FILE_VIEWER_CREDENTIAL_JSON_PLACEHOLDER,
                            newValue = credential.jsonStringLiteral(),
                        ),
                )
            }
        // requireNotNull throws IllegalArgumentException if WebUrl.parse returns null; the origin
        // string then keys the page config factory.
        val origin = requireNotNull(WebUrl.parse(url)).origin.toString()
        // Keyed only on origin, so URLs under the same viewer origin share one factory.
        val pageConfigFactory = remember(origin) {
            { contentId: String ->
                fileDocumentPreviewEmbeddedPageConfig(
                    contentId = contentId,
                    viewerOrigin = origin,
                )
            }
        }
        // Diagnostic events are only reported and never reach onProtocolEvent; ViewerReady is
        // reported as "viewer_ready_received" and also forwarded; any other event is only
        // forwarded, and undecodable messages are dropped.
        val protocolMessageHandler =
            remember(webViewerCredentialProvider, url, diagnosticProperties, onProtocolEvent) {
                { message: String ->
                    decodeFilePreviewProtocolEvent(message)?.let { event ->
                        if (event is FilePreviewProtocolEvent.ViewerDiagnostic) {
                            webViewerCredentialProvider?.reportDiagnostic(
                                name = FILE_VIEWER_WEB_PREVIEW_STAGE,
                                properties = mapOf(
                                    "phase" to event.phase,
                                    "target" to fileViewerTargetKind(url),
                                ) + diagnosticProperties,
                            )
                        } else if (event is FilePreviewProtocolEvent.ViewerReady) {
                            webViewerCredentialProvider?.reportDiagnostic(
                                name = FILE_VIEWER_WEB_PREVIEW_STAGE,
                                properties = mapOf(
                                    "phase" to "viewer_ready_received",
                                    "target" to fileViewerTargetKind(url),
                                ) + diagnosticProperties,
                            )
                            onProtocolEvent(event)
                        } else {
                            onProtocolEvent(event)
                        }
                    }
                    // The let yields Unit or null, so an explicit Unit keeps the lambda typed as
                    // returning Unit.
                    Unit
                }
            }
        // A null controller is skipped, so onSession only ever receives a non-null controller.
        EmbeddedWebDocumentContent(
            document = entry,
            config = pageConfigFactory,
            modifier = modifier,
            onError = reportContentError,
            onController = { controller -> controller?.let(onSession) },
            onProtocolMessage = protocolMessageHandler,
        )
        return
    }
    // Reached when the credential is null or the URL is not accepted; with a provider present
    // there is no fallback to the image or remote paths.
    if (webViewerCredentialProvider != null || url.isBlank()) {
        // The first match wins: a blank URL gives "blank_url" even though the URL is also not
        // accepted, and an accepted URL whose snapshot is Stale with no credential gives
        // "stale_session" rather than "missing_credential".
        val reason = when {
            url.isBlank() -> "blank_url"
            !urlIsAccepted -> "untrusted_viewer_target"
            credentialSnapshot?.sessionState ==
                FileViewerWebCredentialSessionState.Stale -> "stale_session"
            credential.isNullOrBlank() -> "missing_credential"
            else -> "credential_not_accepted"
        }
        // Keyed on reason so a new reason is reported again; InvalidEntry then goes through
        // reportContentError, which adds its own error diagnostic and calls onContentError.
        LaunchedEffect(url, webViewerCredentialProvider, reason) {
            webViewerCredentialProvider?.reportDiagnostic(
                name = FILE_VIEWER_WEB_PREVIEW_REJECTED,
                properties = mapOf(
                    "reason" to reason,
                    "target" to fileViewerTargetKind(url),
                    "credential_state" to fileViewerCredentialState(credential),
                    "session_state" to (credentialSnapshot?.sessionState?.name?.lowercase() ?: ""),
                ) + diagnosticProperties,
            )
            reportContentError(EmbeddedWebContentError.InvalidEntry)
        }
        return
    }
    if (isImage) {
        // Only a parseable https URL is embedded; an http or unparseable URL gets InvalidEntry
        // once per url.
        val imageUrl = WebUrl.parse(url)?.takeIf { it.origin.scheme == "https" }?.value
        if (imageUrl == null) {
            LaunchedEffect(url) {
                reportContentError(EmbeddedWebContentError.InvalidEntry)
            }
            return
        }
        // Built on every recomposition rather than remembered; the URL is escaped before it goes
        // into the img attribute.
        val entry = WebHtmlDocument(html = buildFilePreviewImageHtml(imageUrl))
        val pageConfigFactory = remember(imageUrl) {
            { contentId: String ->
                fileImagePreviewEmbeddedPageConfig(
                    contentId = contentId,
                    imageUrl = imageUrl,
                )
            }
        }
        EmbeddedWebDocumentContent(
            document = entry,
            config = pageConfigFactory,
            modifier = modifier,
            onError = reportContentError,
        )
        return
    }
    // The remote page loads the URL directly with no credential; protocol events are forwarded
    // without diagnostics, and the handler is remembered only on onProtocolEvent.
    EmbeddedWebContent(
        config = fileRemotePreviewEmbeddedPageConfig(url),
        modifier = modifier,
        onError = reportContentError,
        onController = { controller -> controller?.let(onSession) },
        onProtocolMessage =
            remember(onProtocolEvent) {
                { message: String ->
                    decodeFilePreviewProtocolEvent(message)?.let { event ->
                        onProtocolEvent(event)
                    }
                    Unit
                }
            },
    )
}

/**
 * The slide-share check must come first because the general check accepts slide-share URLs too; a
 * blank URL fails both prefix checks and yields "blank".
 */
private fun fileViewerTargetKind(url: String): String =
    when {
        isTrustedCozeFilePresentationViewerTargetUrl(url) -> "slide_share"
        isTrustedCozeFileViewerTargetUrl(url) -> "web"
        url.isBlank() -> "blank"
        else -> "other"
    }

/**
 * Whitespace-only credentials also count as "missing".
 */
private fun fileViewerCredentialState(credential: String?): String =
    if (credential.isNullOrBlank()) "missing" else "present"

/**
 * The when has no else branch, so it compiles only while these cases cover every error kind, and a
 * new kind needs its own label here.
 */
private fun fileViewerDiagnosticErrorKind(error: EmbeddedWebContentError): String =
    when (error) {
        is EmbeddedWebContentError.LoadFailed -> "load_failed"
        EmbeddedWebContentError.InvalidEntry -> "invalid_entry"
        is EmbeddedWebContentError.PolicyDenied -> "policy_denied"
        EmbeddedWebContentError.Unsupported -> "unsupported"
        EmbeddedWebContentError.Unknown -> "unknown"
    }

/**
 * Allow-list for viewerDiagnostic phases: a phase outside this set makes the decoder drop the
 * message, so a new phase sent by the page must be added here before it can be reported.
 */
val FileViewerWebPreviewDiagnosticPhases: Set<String> = setOf(
    "shell_created",
    "iframe_created",
    "iframe_load",
    "iframe_error",
    "message_invalid",
    "message_no_frame",
    "message_origin_rejected",
    "message_source_rejected",
    "message_received",
    "token_requested",
    "token_sent",
    "load_complete",
    "shell_loading_hidden",
    "viewer_ready_emitted",
    "viewer_ready_received",
    "shell_timeout",
)

/**
 * Invalid JSON or a non-object message returns null through runCatching, and a missing or unknown
 * "type" falls to the else branch.
 */
fun decodeFilePreviewProtocolEvent(message: String): FilePreviewProtocolEvent? {
    val element = runCatching { Json.parseToJsonElement(message).jsonObject }.getOrNull() ?: return null
    return when (element["type"]?.jsonPrimitive?.contentOrNull) {
        "gestureTouchEvent" -> {
            val data = runCatching { element["data"]?.jsonObject }.getOrNull() ?: return null
            val eventName = data["eventName"]?.jsonPrimitive?.contentOrNull ?: return null
            // Other touch events, such as touchcancel, are dropped.
            if (eventName !in setOf("touchstart", "touchmove", "touchend")) return null
            // Takes the first of touch, changedTouch and targetTouch whose screenY parses as a
            // float; if touch lacks screenY but changedTouch has "120.5", the result is 120.5f,
            // and string or numeric JSON give the same content.
            val screenY =
                listOf("touch", "changedTouch", "targetTouch")
                    .firstNotNullOfOrNull { key ->
                        runCatching {
                            (data[key]?.jsonObject?.get("screenY") as? JsonPrimitive)?.contentOrNull
                                ?.toFloatOrNull()
                        }.getOrNull()
                    }
            // touchstart and touchmove need a coordinate, while touchend is kept with a null one.
            if (eventName != "touchend" && screenY == null) null
            else FilePreviewProtocolEvent.GestureTouch(
                eventName = eventName,
                screenYCssPixels = screenY,
            )
        }

        "viewerDiagnostic" -> {
            // Missing or non-object data yields a null phase and so a null event, without an early
            // return.
            val data = runCatching { element["data"]?.jsonObject }.getOrNull()
            val phase = data?.get("phase")?.jsonPrimitive?.contentOrNull
            phase
                ?.takeIf { it in FileViewerWebPreviewDiagnosticPhases }
                ?.let(FilePreviewProtocolEvent::ViewerDiagnostic)
        }

        "viewerReady" -> FilePreviewProtocolEvent.ViewerReady
        "viewerCommandResponse" -> {
            // A missing or blank requestId drops the response; a non-primitive value still
            // produces the event, with a null value.
            val data = runCatching { element["data"]?.jsonObject }.getOrNull() ?: return null
            val requestId =
                data["requestId"]?.jsonPrimitive?.contentOrNull
                    ?.takeIf { it.isNotBlank() }
                    ?: return null
            FilePreviewProtocolEvent.ViewerCommandResponse(
                requestId = requestId,
                value = (data["value"] as? JsonPrimitive)?.contentOrNull,
            )
        }

        "previewImage" ->
            element["data"]?.jsonPrimitive?.contentOrNull
                ?.takeIf { WebUrl.parse(it)?.origin?.scheme == "https" }
                ?.let(FilePreviewProtocolEvent::PreviewImage)

        "openReference" -> {
            // A non-object item throws inside runCatching and discards the whole list, while an
            // item whose href cannot be normalized is skipped alone; an empty result gives no
            // event.
            val references =
                runCatching {
                    element["data"]?.jsonArray
                        .orEmpty()
                        .mapNotNull { item ->
                            val obj = item.jsonObject
                            // A missing href becomes an empty string before it is passed to the
                            // normalizer.
                            val url =
                                normalizeFilePreviewReferenceUrl(
                                    obj["href"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                                ) ?: return@mapNotNull null
                            FilePreviewReference(
                                title = obj["title"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                                href = url,
                            )
                        }
                }
                    .getOrDefault(emptyList())
                    .takeIf { it.isNotEmpty() }
            references?.let(FilePreviewProtocolEvent::OpenReferences)
        }

        else -> null
    }
}

// Accepts https links as they are and upgrades http links to https; other schemes are dropped.
fun normalizeFilePreviewReferenceUrl(url: String): String? {
    // An http link keeps everything after "://" and is parsed again with an https prefix; if that
    // parse fails, the result is null.
    val parsed = WebUrl.parse(url) ?: return null
    return when (parsed.origin.scheme) {
        "https" -> parsed.value
        "http" -> WebUrl.parse("https://${parsed.value.substringAfter("://")}")?.value
        else -> null
    }
}

/**
 * Centers one image on a white page and scales it to fit with object-fit contain, never above the
 * viewport size.
 */
private fun buildFilePreviewImageHtml(url: String): String =
    """
    <!doctype html>
    <html>
      <head>
        <meta name="viewport" content="width=device-width, initial-scale=1.0">
        <style>
          html, body {
            width: 100%;
            height: 100%;
            margin: 0;
            display: flex;
            align-items: center;
            justify-content: center;
            background: #fff;
          }
          img {
            max-width: 100%;
            max-height: 100%;
            object-fit: contain;
          }
        </style>
      </head>
      <body><img src="${url.escapeHtmlAttribute()}"></body>
    </html>
""".trimIndent()

/**
 * One pass over the input, so the ampersands it emits are never escaped a second time: a"b&c
 * becomes a&quot;b&amp;c.
 */
private fun String.escapeHtmlAttribute(): String =
    buildString {
        for (char in this@escapeHtmlAttribute) {
            when (char) {
                '"' -> append("&quot;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '&' -> append("&amp;")
                '\'' -> append("&#39;")
                else -> append(char)
            }
        }
    }

/**
 * Reporter whose lambda ignores every diagnostic, for places that need a reporter without
 * reporting anything.
 */
internal val NoopFileViewerWebPreviewDiagnosticReporter: FileViewerWebPreviewDiagnosticReporter =
    FileViewerWebPreviewDiagnosticReporter { }
