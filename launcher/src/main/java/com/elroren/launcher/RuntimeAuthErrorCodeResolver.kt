package com.elroren.launcher

import com.elroren.feature.auth.AuthErrorCodeResolver
import com.elroren.runtime.account.AuthErrorCodeCarrier

object RuntimeAuthErrorCodeResolver : AuthErrorCodeResolver {
    /**
     * The first cause yielding a code wins; the carrier code beats native details.
     */
    override fun resolve(error: Throwable): String? =
        error.authErrorCauseSequence()
            .firstNotNullOfOrNull { candidate ->
                (candidate as? AuthErrorCodeCarrier)?.code
                    ?: candidate.nativeAuthErrorDetailsOrNull()?.code
            }

    /**
     * Here the native message beats the carrier message, the reverse of resolve; otherwise the
     * outer error's message is used.
     */
    override fun resolveMessage(error: Throwable): String? =
        error.authErrorCauseSequence()
            .firstNotNullOfOrNull { candidate ->
                candidate.nativeAuthErrorDetailsOrNull()?.message
                    ?: if (candidate is AuthErrorCodeCarrier) candidate.message else null
            }
            ?: error.message
}
