/*
 * Decides whether an opened file yields a rating prompt candidate, by its extension or by the web
 * document or video flags, and builds the candidate with its tracking context. It also detects web
 * presentation files by suffix. Both checks drop any query and fragment and lowercase the name
 * before matching.
 */
package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.rating.RatingPromptTrackingContext

private val EligibleExtensions = setOf(
    "csv",
    "doc",
    "docx",
    "md",
    "markdown",
    "pdf",
    "ppt",
    "pptx",
    "txt",
    "xls",
    "xlsx",
    "mp4",
    "mov",
    "m4v",
    "webm",
    "avi",
    "mkv",
    "3gp",
    "cvp",
)
private val WebPresentationSuffixes = listOf(
    ".pptx.html",
    ".pptx_source.html",
)

fun createRatingPromptCandidate(
    fileName: String,
    sessionId: String?,
    clawId: String?,
    prePage: String,
    preComponent: String,
    isWebDocument: Boolean = false,
    isVideo: Boolean = false,
): RatingPromptCandidate? {
    val extension = fileName.ratingPromptExtension()
    // The flags bypass the extension check; "Report.PDF?x=1" gives "pdf" and qualifies, while a
    // name with no dot yields the whole name as its extension.
    if (!(isWebDocument || isVideo || EligibleExtensions.contains(extension))) {
        return null
    }
    val normalizedSessionId = sessionId?.takeIf { it.isNotBlank() }
    val normalizedClawId = clawId?.takeIf { it.isNotBlank() }
    // Blank ids count as absent, and at least one id must remain, otherwise no candidate is made.
    return if (normalizedSessionId != null || normalizedClawId != null) {
        RatingPromptCandidate(
            sessionId = normalizedSessionId,
            clawId = normalizedClawId,
            trackingContext = RatingPromptTrackingContext(
                prePage = prePage,
                preComponent = preComponent,
            ),
        )
    } else {
        null
    }
}

fun String.isWebPresentationFile(): Boolean {
    // For example "deck.PPTX.html#p2" becomes "deck.pptx.html" and matches the first suffix.
    val normalized = substringBefore('?')
        .substringBefore('#')
        .trim()
        .lowercase()
    return WebPresentationSuffixes.any(normalized::endsWith)
}

private fun String.ratingPromptExtension(): String =
    substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('.')
        .trim()
        .lowercase()
