/*
 * Fetches or reads a plugin's HTML entry document and returns it as data, never rendered. Both
 * public paths first call validateTarget, which requires HTTPS and requires the entry URL to sit
 * strictly below an asset root on the same origin, with no dot segments, backslashes or encoded
 * separators. The network path, fetch, then checks the status, the final URL after redirects, the
 * Content-Type, the declared and actual byte counts, and UTF-8 decoding, in that order. The
 * packaged path, readPackagedDocument, asks the caller for the file relative to the asset root.
 * Every rejection is thrown as a PluginTrustedDocumentException with a short code string.
 */
package com.elroren.web.document

import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.runtime.network.toCozeNetworkError
import com.elroren.runtime.plugin.PluginResourceResponse
import com.elroren.web.policy.WebUrl
import java.nio.charset.CharacterCodingException
import java.util.concurrent.CancellationException

/**
 * Fetches a trusted plugin runtime document as data only.
 */
class PluginTrustedDocumentFetcher(
    private val network: CozeNetworkService
) {

    /**
     * Rejects bad URLs before any request is sent. The checks run from cheap header checks to a
     * full strict decode, and the first failing check decides which code is thrown.
     */
    suspend fun fetch(
        entryUrl: String,
        assetRootUrl: String,
        targetPolicy: CozeNetworkTargetPolicy =
            CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP
    ): PluginTrustedDocumentResponse {
        val target = validateTarget(entryUrl, assetRootUrl)
        val response: CozeHttpResponse = try {
            network.execute(
                CozeHttpRequest(
                    url = target.entry.value,
                    method = CozeHttpMethod.GET,
                    headers = mapOf(
                        "Accept" to "text/html",
                        "Cache-Control" to "no-store"
                    ),
                    context = CozeRequestContext(
                        endpointName = "plugin_runtime_entry_document",
                        accountScoped = false,
                        idempotency = CozeRequestIdempotency.IDEMPOTENT,
                        targetPolicy = targetPolicy
                    )
                )
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown unchanged so the coroutine stops normally instead of being
            // reported as a network failure code.
            throw cancellation
        } catch (exception: Exception) {
            // The code is "network_" followed by the lowercased name of the mapped error kind.
            throw failure("network_${exception.toCozeNetworkError().kind.name.lowercase()}")
        }

        if (response.statusCode != 200) {
            throw failure("http_status")
        }
        // The trace's resolved URL can differ from the entry URL after redirects, so it is checked
        // again here.
        validateResolvedUrl(target, response.trace.resolvedUrl)
        validateContentType(response.headers)

        // This is null when the header is absent or the body is content-encoded, and then only the
        // actual size is checked.
        val declaredLength = contentLength(response.headers)
        if (declaredLength != null && declaredLength > MaxDocumentBytes) {
            throw failure("declared_size_limit")
        }
        val actualLength = response.body.size.toLong()
        if (actualLength > MaxDocumentBytes) {
            throw failure("actual_size_limit")
        }
        // For example, a declared 500 with a 499-byte body fails here even though both are under
        // the limit.
        if (declaredLength != null && declaredLength != actualLength) {
            throw failure("content_length_mismatch")
        }
        if (actualLength == 0L) {
            throw failure("empty_document")
        }

        val html = decodeHtml(response.body)
        return PluginTrustedDocumentResponse(
            entryUrl = target.entry.value,
            assetRootUrl = target.assetRoot.value,
            html = html,
            byteCount = actualLength
        )
    }

    /**
     * A null or unchanged resolved URL passes. Any other URL must be HTTPS on the asset root's
     * origin and strictly below the root path; an unparsable URL is denied.
     */
    private fun validateResolvedUrl(target: ValidatedTarget, resolvedUrl: String?) {
        if (resolvedUrl == null || resolvedUrl == target.entry.value) return
        val parsed = WebUrl.parse(resolvedUrl) ?: throw failure("redirect_denied")
        if (
            parsed.origin.scheme != "https" ||
            parsed.origin != target.assetRoot.origin ||
            !parsed.path.startsWith(target.assetRoot.path) ||
            parsed.path == target.assetRoot.path ||
            parsed.path.hasUnsafePathBoundary()
        ) {
            throw failure("redirect_denied")
        }
    }

    /**
     * Exactly one Content-Type value is allowed, because singleOrNull yields null for several
     * values. Parameters are dropped, so "Text/HTML; charset=utf-8" becomes "text/html" and
     * passes.
     */
    private fun validateContentType(headers: Map<String, List<String>>) {
        val value = headers.headerValues("Content-Type").singleOrNull()
        val mimeType = value
            ?.substringBefore(';')
            ?.trim()
            ?.lowercase()
        if (mimeType != "text/html") throw failure("content_type")
    }

    /**
     * Several Content-Length values, a non-number or a negative number all fail with
     * "content_length".
     */
    private fun contentLength(headers: Map<String, List<String>>): Long? {
        if (headers.hasNonIdentityContentEncoding()) return null
        val values = headers.headerValues("Content-Length")
        if (values.isEmpty()) return null
        if (values.size != 1) throw failure("content_length")
        return values.single()
            .trim()
            .toLongOrNull()
            ?.takeIf { it >= 0 }
            ?: throw failure("content_length")
    }

    /**
     * Empty tokens and "identity" in any case are ignored. For example, "identity, " gives false
     * and "gzip" gives true.
     */
    private fun Map<String, List<String>>.hasNonIdentityContentEncoding(): Boolean {
        return headerValues("Content-Encoding")
            .flatMap { it.split(',') }
            .map(String::trim)
            .any { it.isNotEmpty() && !it.equals("identity", ignoreCase = true) }
    }

    /**
     * All keys that match the name in any letter case are merged, so split header maps are still
     * read in full.
     */
    private fun Map<String, List<String>>.headerValues(name: String): List<String> {
        return entries
            .filter { (key, _) -> key.equals(name, ignoreCase = true) }
            .flatMap { (_, values) -> values }
    }

    data class ValidatedTarget(
        val entry: WebUrl,
        val assetRoot: WebUrl
    )

    companion object {
        /**
         * 1 MiB is the cap on both the declared and the actual body size.
         */
        private const val MaxDocumentBytes = 1_048_576L

        /**
         * Returns null when readResource has no file. The lookup key is the entry path minus the
         * asset root path, so "/p/app/index.html" under "/p/app/" reads "index.html".
         */
        suspend fun readPackagedDocument(
            entryUrl: String,
            assetRootUrl: String,
            readResource: suspend (String) -> PluginResourceResponse?
        ): PluginTrustedDocumentResponse? {
            val target = validateTarget(entryUrl, assetRootUrl)
            val resource = readResource(target.entry.path.removePrefix(target.assetRoot.path))
                ?: return null
            if (resource.statusCode != 200) throw failure("http_status")
            if (
                resource.mimeType.substringBefore(';').trim().lowercase() != "text/html"
            ) {
                throw failure("content_type")
            }
            return PluginTrustedDocumentResponse(
                entryUrl = target.entry.value,
                assetRootUrl = target.assetRoot.value,
                html = decodeHtml(resource.body),
                byteCount = resource.body.size.toLong()
            )
        }

        private fun decodeHtml(body: ByteArray): String {
            // The size cap is enforced here as well, because the packaged path has no earlier size
            // check.
            if (body.size > MaxDocumentBytes) throw failure("actual_size_limit")
            val html = try {
                // A strict decode, so malformed UTF-8 throws instead of being replaced with
                // substitute characters.
                body.decodeToString(throwOnInvalidSequence = true)
            } catch (_: CharacterCodingException) {
                throw failure("invalid_utf8")
            }
            // Whitespace-only bodies count as empty, not just zero-length ones.
            if (html.isBlank()) throw failure("empty_document")
            return html
        }

        private fun validateTarget(
            entryUrl: String,
            assetRootUrl: String
        ): ValidatedTarget {
            val entry = WebUrl.parse(entryUrl)?.takeIf { it.origin.scheme == "https" }
                ?: throw failure("entry_url")
            val assetRoot = WebUrl.parse(assetRootUrl)
                ?.takeIf {
                    // These checks run on the raw string: the root must end in '/' and carry no
                    // query or fragment.
                    it.origin.scheme == "https" &&
                        !assetRootUrl.contains('?') &&
                        !assetRootUrl.contains('#') &&
                        assetRootUrl.endsWith('/')
                }
                ?: throw failure("asset_root_url")
            // The entry must be strictly below the root, because an entry equal to the root path
            // is rejected.
            if (
                entry.origin != assetRoot.origin ||
                !entry.path.startsWith(assetRoot.path) ||
                entry.path == assetRoot.path ||
                entry.path.hasUnsafePathBoundary() ||
                assetRoot.path.hasUnsafePathBoundary()
            ) {
                throw failure("entry_outside_asset_root")
            }
            return ValidatedTarget(entry = entry, assetRoot = assetRoot)
        }

        /**
         * The encoded tokens are the percent-encoded dot, slash and backslash, matched in either
         * letter case. Literal "." and ".." segments are rejected too.
         */
        private fun String.hasUnsafePathBoundary(): Boolean {
            if (contains('\\')) return true
            val encodedLower = lowercase()
            if (EncodedPathBoundaryTokens.any(encodedLower::contains)) return true
            return split('/').any { segment -> segment == "." || segment == ".." }
        }

        private fun failure(code: String): PluginTrustedDocumentException {
            return PluginTrustedDocumentException(code)
        }

        private val EncodedPathBoundaryTokens = setOf("%2e", "%2f", "%5c")
    }
}
