/*
 * Gets an auth error code and message from a throwable by scanning its auth cause sequence in
 * order and keeping the first candidate that yields a value, either an auth code carrier or a
 * platform-category runtime error.
 */
package com.elroren.launcher

import com.elroren.feature.auth.AuthErrorCodeResolver
import com.elroren.runtime.account.AuthErrorCodeCarrier
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

object RuntimeAuthErrorCodeResolver : AuthErrorCodeResolver {
    /**
     * For each candidate, the carrier's code wins over a native platform code, and a candidate
     * giving neither is skipped.
     */
    override fun resolve(error: Throwable): String? =
        error.authErrorCauseSequence()
            .firstNotNullOfOrNull { candidate ->
                (candidate as? AuthErrorCodeCarrier)?.code
                    ?: candidate.nativeAuthErrorDetailsOrNull()?.code
            }

    /**
     * Here the native message wins over the carrier's, and with no match the outer error's own
     * message is used.
     */
    override fun resolveMessage(error: Throwable): String? =
        error.authErrorCauseSequence()
            .firstNotNullOfOrNull { candidate ->
                candidate.nativeAuthErrorDetailsOrNull()?.message
                    ?: if (candidate is AuthErrorCodeCarrier) candidate.message else null
            }
            ?: error.message
}

/** Code and message of an auth failure that the platform (native) layer reported. */
internal data class NativeAuthErrorDetails(val code: String?, val message: String?)

/** Platform-category error metadata gives the native details; anything else gives null. */
internal fun Throwable.nativeAuthErrorDetailsOrNull(): NativeAuthErrorDetails? {
    val metadata = (this as? RuntimeErrorMetadataProvider)?.errorMetadata ?: return null
    if (metadata.category != RuntimeErrorCategory.Platform) return null
    /**
     * The message is the throwable's own, not one read from the metadata.
     */
    return NativeAuthErrorDetails(code = metadata.platformCode, message = message)
}
