/*
 * Rewrites a leased local HTML document so that its asset roots load through a custom URL scheme.
 * rewriteHtmlForCustomScheme checks the scheme and fetches the lease's asset roots. It then runs
 * rewriteSanitizedDocument on the page, and separately on at most one Base64-encoded plugin
 * document held in an attribute. The re-encoded plugin document is swapped back into the rewritten
 * page. rewriteSanitizedDocument replaces the roots and root-relative resource attributes, then
 * adds the scheme as a source to selected directives of the page's CSP meta tag. Finally the
 * compatibility frame is marked as embedded, and any failed step makes the whole result null.
 */
package com.elroren.web.resource

import com.elroren.web.policy.WebUrl
import java.nio.charset.CharacterCodingException
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

@OptIn(ExperimentalEncodingApi::class)
internal fun WebLocalResourceLease.rewriteHtmlForCustomScheme(
    html: String,
    scheme: String,
): String? {
    // Schemes that fail the shape check are refused before any text is touched.
    if (!scheme.isSafeCustomScheme()) return null
    // A missing or empty root list yields null, since nothing could be rewritten.
    val roots = assetRootUrls()
        ?.takeIf(List<String>::isNotEmpty)
        ?: return null
    val escapedCompatibilityDocuments = CompatibilityDocumentAttribute
        .findAll(html)
        .toList()
    // Two or more encoded plugin documents would make the later swap ambiguous, so they yield
    // null; zero is allowed.
    if (escapedCompatibilityDocuments.size > 1) return null

    // The embedded compatibility document is Base64-encoded: its decoded HTML is
    // rewritten separately and the original value kept for swapping in below.
    val escapedCompatibilityDocument = escapedCompatibilityDocuments.singleOrNull()
        ?.groupValues
        ?.get(1)
        ?.let { encoded ->
            val decodedDocument =
                try {
                    // Bad Base64 throws IllegalArgumentException, and with throwOnInvalidSequence
                    // malformed UTF-8 throws CharacterCodingException; both abort the whole
                    // rewrite.
                    Base64.decode(encoded).decodeToString(throwOnInvalidSequence = true)
                } catch (e: IllegalArgumentException) {
                    return null
                } catch (e: CharacterCodingException) {
                    return null
                }
            val rewrittenDocument =
                rewriteSanitizedDocument(
                    html = decodedDocument,
                    roots = roots,
                    scheme = scheme,
                ) ?: return null
            // Pairs the original encoded text with the re-encoded rewrite, for the exact-match
            // swap below.
            encoded to Base64.encode(rewrittenDocument.encodeToByteArray())
        }

    val rewritten =
        rewriteSanitizedDocument(
            html = html,
            roots = roots,
            scheme = scheme,
        ) ?: return null

    // The outer rewrite leaves the encoded attribute value untouched, so the attribute is replaced
    // by its exact old text; with no encoded document the page passes through as is.
    val documentWithReplayedCompatibility =
        escapedCompatibilityDocument?.let { (oldValue, newValue) ->
            rewritten.replace(
                oldValue = "data-coze-plugin-document=\"$oldValue\"",
                newValue = "data-coze-plugin-document=\"$newValue\"",
            )
        } ?: rewritten
    return documentWithReplayedCompatibility.activateEmbeddedPluginCompatibilityDocument()
}

/**
 * Marks the compatibility frame as embedded when the document holds exactly one
 * compatibility frame and one encoded plugin document. Documents with neither are
 * returned unchanged; any other combination yields null.
 */
internal fun String.activateEmbeddedPluginCompatibilityDocument(): String? {
    val bridgeFrameCount =
        countOccurrences(
            value = "id=\"coze-plugin-compat-frame\"",
        )
    val encodedDocumentCount = CompatibilityDocumentAttribute.findAll(this).count()
    if (bridgeFrameCount == 0 && encodedDocumentCount == 0) return this
    if (bridgeFrameCount != 1 || encodedDocumentCount != 1) return null

    val markerCount =
        countOccurrences(
            value = CompatibilityEmbeddedMarker,
        )
    // A second call finds one marker and returns the text unchanged, so marking is idempotent; two
    // or more markers give null.
    return when (markerCount) {
        0 ->
            replace(
                oldValue = "id=\"coze-plugin-compat-frame\"",
                newValue =
                    "id=\"coze-plugin-compat-frame\" " +
                        "data-coze-plugin-embedded=\"\"",
            )
        1 -> this
        else -> null
    }
}

private fun rewriteSanitizedDocument(
    html: String,
    roots: List<String>,
    scheme: String,
): String? {
    // Longest roots go first, so a shorter root that prefixes a longer one cannot rewrite part of
    // it and leave the longer root unmatched.
    val orderedRoots = roots.sortedByDescending(String::length)
    var rewritten = html
    for (root in orderedRoots) {
        val replacementRoot = "$scheme:${root.substringAfter(':')}"
        rewritten = rewritten.replace(oldValue = root, newValue = replacementRoot)
        // Roots that do not parse get only the literal replacement above.
        val rootPath = WebUrl.parse(root)?.path ?: continue
        // Root-relative resource attributes under the root's path are moved onto
        // the custom-scheme root as well.
        rewritten =
            RootedHtmlResourceAttribute.replace(rewritten) { match ->
                val path = match.groupValues[2]
                // Group 1 is the attribute text up to the opening quote and group 3 the closing
                // quote; with rootPath "/assets/", the value "/assets/app.js" becomes
                // replacementRoot followed by "app.js", and paths outside the root keep their
                // match.
                if (!path.startsWith(rootPath)) return@replace match.value
                buildString {
                    append(match.groupValues[1])
                    append(replacementRoot)
                    append(path.removePrefix(rootPath))
                    append(match.groupValues[3])
                }
            }
    }
    // If no root occurred anywhere, the document counts as not rewritable and null is returned.
    if (rewritten == html) return null

    // The exact prefix excludes http-equiv="X-Content-Security-Policy". A document
    // without this CSP meta tag is rejected.
    val start = rewritten.indexOf(CspMetaPrefix)
    if (start < 0) {
        return null
    }
    val contentStart = start + CspMetaPrefix.length
    // Content that is empty, or that lacks a closing quote so indexOf gives -1, is rejected.
    val contentEnd = rewritten.indexOf('"', contentStart)
    if (contentEnd <= contentStart) {
        return null
    }
    // Directives are split only on a semicolon followed by one space, and rejoined the same way.
    val directives = rewritten.substring(contentStart, contentEnd).split("; ")
    val source = "$scheme:"
    val patchedDirectives = directives.map { directive ->
        val name = directive.substringBefore(' ')
        if (name !in CustomSchemeCspDirectives) return@map directive
        // Values are empty for a bare name: with scheme app, "img-src 'self'" becomes "img-src
        // app: 'self'", while "base-uri" becomes "base-uri app:" after trimEnd.
        val values = directive.substringAfter(' ', missingDelimiterValue = "")
        // Directives already listing the scheme source are kept, so repeated patching adds
        // nothing.
        if (values.split(' ').any { it == source }) return@map directive
        // Insert the scheme source ahead of the directive's existing sources.
        "$name $source $values".trimEnd()
    }
    return buildString(
        capacity = rewritten.length + source.length * CustomSchemeCspDirectives.size,
    ) {
        // Only the content value is replaced; the text before and after it, including the closing
        // quote, is copied as is.
        append(rewritten, 0, contentStart)
        append(patchedDirectives.joinToString("; "))
        append(rewritten, contentEnd, rewritten.length)
    }
}

private val CompatibilityEmbeddedMarker = "data-coze-plugin-embedded=\"\""

private val CompatibilityFrameMarker = "id=\"coze-plugin-compat-frame\""

private val CspMetaPrefix =
    "<meta http-equiv=\"Content-Security-Policy\" content=\""

/**
 * Group 1 captures the encoded value; the word boundary stops the attribute name from matching
 * inside a longer word.
 */
private val CompatibilityDocumentAttribute =
    Regex(
        pattern =
            "\\b" +
                "data-coze-plugin-document=\"" +
                // Base64 alphabet with at most two padding characters.
                "([A-Za-z0-9+/]*={0,2})" +
                "\"",
    )

/**
 * Matches src, href, poster or data attributes, in any case, whose double-quoted value starts with
 * a slash; the groups hold the prefix, the path and the closing quote.
 */
private val RootedHtmlResourceAttribute =
    Regex(
        pattern =
            "(?i)" +
                "(" +
                "\\b(?:src|href|poster|data)\\s*=\\s*\\\"" +
                ")" +
                "(/[^\\\"]*)" +
                "(\\\")",
    )

/**
 * Directive names that receive the scheme as an extra source.
 */
private val CustomSchemeCspDirectives =
    setOf(
        "script-src",
        "style-src",
        "img-src",
        "font-src",
        "media-src",
        "connect-src",
        "worker-src",
        "frame-src",
        "base-uri",
    )

/**
 * Windows slide by one character, so overlapping hits count: "aa" occurs twice in "aaa".
 */
private fun String.countOccurrences(
    value: String,
): Int = windowed(size = value.length)
    .count { window -> window == value }

private fun String.isSafeCustomScheme(): Boolean {
    // Needs 3 to 32 characters, a leading letter, and only letters, digits, plus, hyphen or dot;
    // "ab" and "9ab" fail.
    if (length !in 3..32 || !first().isLetter()) return false
    return all { character ->
        character.isLetterOrDigit() || character in "+-."
    }
}
