/*
 * Installs a URL transformer and a suspend resolver into composition locals so chat A2UI content
 * can rewrite resource links; both default to returning the URL unchanged. The transformer built
 * here adds the account as an `x-coze-account` query parameter, but only when the URL's path
 * equals the redirect path. To check that, the path is pulled from absolute, protocol-relative,
 * root-relative or bare relative URLs. Callers should go through
 * chatA2uiApplyResourceUrlTransformer, which returns the original URL when the input is empty or
 * the transformer throws.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A2UI 资源 URL 改写：处理 coze_claw/resource/redirect_url 链接。
 */
internal val LocalChatA2uiResourceUrlTransformer = staticCompositionLocalOf<(String) -> String> { { it } }

/**
 * The fallback resolver ignores the account and returns the URL as given.
 */
internal val LocalChatA2uiResourceUrlResolver = staticCompositionLocalOf<ChatA2uiResourceUrlResolver> {
    object : ChatA2uiResourceUrlResolver {
        override suspend fun resolve(url: String, account: String?): String = url
    }
}

@Composable
fun ChatA2uiResourceUrlTransformerProvider(
    transformer: (String) -> String,
    resolver: ChatA2uiResourceUrlResolver = remember(transformer) {
        object : ChatA2uiResourceUrlResolver {
            override suspend fun resolve(url: String, account: String?): String = transformer(url)
        }
    },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalChatA2uiResourceUrlTransformer provides transformer,
        LocalChatA2uiResourceUrlResolver provides resolver,
    ) {
        content()
    }
}

/**
 * 仅向 coze_claw/resource/redirect_url 类路径追加 x-coze-account。
 */
fun chatA2uiResourceRedirectUrlTransformer(cozeAccount: String?): (String) -> String {
    return { url -> chatA2uiTransformResourceRedirectUrl(url, cozeAccount) }
}

/** 执行链接改写；空串、转换异常均原样返回。 */
internal fun chatA2uiApplyResourceUrlTransformer(url: String, transformer: (String) -> String): String {
    if (url.isEmpty()) return url
    return try {
        transformer(url)
    } catch (_: Throwable) {
        url
    }
}

/**
 * url 与 cozeAccount 均非空且 path 等于 coze_claw/resource/redirect_url 时，追加 x-coze-account=（经 chatA2uiEncodeQueryComponent 编码）；
 * 已有 x-coze-account 参数不覆盖。
 */
internal fun chatA2uiTransformResourceRedirectUrl(url: String, cozeAccount: String?): String {
    if (url.isEmpty() || cozeAccount.isNullOrEmpty()) return url
    // A null path means the authority looked invalid or the text had a colon without `://`, so
    // nothing is appended.
    val path = chatA2uiUrlPath(url) ?: return url
    if (path != A2uiResourceRedirectPath) return url

    // The fragment is split off first so the parameter lands before `#` and the fragment is
    // re-attached unchanged.
    val fragmentIndex = url.indexOf('#')
    val base = if (fragmentIndex >= 0) url.take(fragmentIndex) else url
    val fragment = if (fragmentIndex >= 0) url.substring(fragmentIndex) else ""
    val queryStart = base.indexOf('?')
    val query = if (queryStart >= 0) base.substring(queryStart + 1) else ""
    // The name match is exact and case-sensitive against the raw, undecoded query, so an existing
    // parameter is never overwritten.
    if (chatA2uiQueryHasParameter(query, A2uiCozeAccountQueryKey)) return url

    // No `?` gives `?`; a trailing `?` with an empty query gives no separator; otherwise `&`.
    val separator = when {
        queryStart < 0 -> "?"
        query.isNotEmpty() -> "&"
        else -> ""
    }
    return base + separator + A2uiCozeAccountQueryKey + "=" +
        chatA2uiEncodeQueryComponent(cozeAccount) + fragment
}

private fun chatA2uiUrlPath(url: String): String? {
    val pathAndMaybeQuery = url.substringBefore('#').substringBefore('?')
    return when {
        pathAndMaybeQuery.startsWith("/") &&
            !pathAndMaybeQuery.startsWith("//") -> pathAndMaybeQuery

        pathAndMaybeQuery.startsWith("//") -> {
            // For `//host/api/x` the authority is `host` and the path is `/api/x`; with no slash
            // after the host the path is `/`.
            val authorityEnd = pathAndMaybeQuery.indexOf('/', startIndex = 2)
            val authority = if (authorityEnd >= 0) {
                pathAndMaybeQuery.substring(2, authorityEnd)
            } else {
                pathAndMaybeQuery.substring(2)
            }
            if (!chatA2uiUrlAuthorityLooksValid(authority)) return null
            if (authorityEnd >= 0) pathAndMaybeQuery.substring(authorityEnd) else "/"
        }

        else -> {
            // Requiring index 1 or more ensures a non-empty scheme; `://x` falls through and,
            // containing a colon, yields null.
            val schemeSeparator = pathAndMaybeQuery.indexOf("://")
            when {
                schemeSeparator >= 1 -> {
                    val authorityEnd = pathAndMaybeQuery.indexOf('/', schemeSeparator + 3)
                    val authority = if (authorityEnd >= 0) {
                        pathAndMaybeQuery.substring(schemeSeparator + 3, authorityEnd)
                    } else {
                        pathAndMaybeQuery.substring(schemeSeparator + 3)
                    }
                    if (!chatA2uiUrlAuthorityLooksValid(authority)) return null
                    if (authorityEnd >= 0) pathAndMaybeQuery.substring(authorityEnd) else "/"
                }

                // Invalid absolute URLs stay unchanged; paths without an authority are
                // normalized into root-absolute paths.
                pathAndMaybeQuery.indexOf(':') >= 0 -> null
                // A bare `api/coze_claw/resource/redirect_url` is prefixed with `/` so it still
                // matches the redirect path.
                pathAndMaybeQuery.isNotEmpty() -> "/$pathAndMaybeQuery"
                else -> "/"
            }
        }
    }
}

// Loose check only: the authority must be non-empty and contain no whitespace.
private fun chatA2uiUrlAuthorityLooksValid(authority: String): Boolean {
    return authority.isNotEmpty() && authority.none { it.isWhitespace() }
}

private fun chatA2uiQueryHasParameter(query: String, parameterName: String): Boolean {
    if (query.isEmpty()) return false
    // A piece without `=` is compared whole, so a bare `x-coze-account` counts as present.
    return query.split('&').any { it.substringBefore('=') == parameterName }
}

private fun chatA2uiEncodeQueryComponent(value: String): String {
    // Works on UTF-8 bytes. Letters, digits, `*`, `-`, `.` and `_` are kept; a space becomes `+`;
    // every other byte becomes `%XX`, e.g. `é` becomes `%C3%A9`.
    val bytes = value.encodeToByteArray()
    val encoded = StringBuilder(bytes.size)
    for (byte in bytes) {
        // Masking turns negative signed bytes into 128 to 255, so non-ASCII bytes reach the
        // percent branch as two hex digits.
        val code = byte.toInt() and 0xFF
        val char = code.toChar()
        when {
            char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' ||
                char == '*' || char == '-' || char == '.' || char == '_' -> encoded.append(char)
            code == 0x20 -> encoded.append('+')
            else -> {
                encoded.append('%')
                // Padding keeps codes below 0x10 at two digits, e.g. a tab becomes `%09`.
                encoded.append(code.toString(16).uppercase().padStart(2, '0'))
            }
        }
    }
    return encoded.toString()
}

private const val A2uiCozeAccountQueryKey = "x-coze-account"
private const val A2uiResourceRedirectPath = "/api/coze_claw/resource/redirect_url"
