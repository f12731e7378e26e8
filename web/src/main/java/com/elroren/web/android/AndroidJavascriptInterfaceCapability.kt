/*
 * Holds one random token per document plus the origin currently allowed to use it. activate stores
 * an origin only when the origin predicate accepts it. acceptedOrigin returns that origin only
 * when the caller's committed origin equals it and the token matches. revoke clears it, so every
 * check fails until the next activation.
 */
package com.elroren.web.android

import com.elroren.web.host.WebDocumentId
import com.elroren.web.policy.WebOrigin

/**
 * Capability token for one Android JavaScript interface attachment.
 *
 * The token is only accepted while an allowed origin has been activated and that origin matches
 * the committed origin reported by the caller.
 */
internal class AndroidJavascriptInterfaceCapability private constructor(
    val documentId: WebDocumentId,
    private val allowsOrigin: (WebOrigin) -> Boolean,
    tokenProvider: () -> String = ::newAndroidJavascriptInterfaceToken,
) {
    val token: String

    private var activeOrigin: WebOrigin? = null

    constructor(
        documentId: WebDocumentId,
        allowedOrigins: Set<WebOrigin>,
        tokenProvider: () -> String = ::newAndroidJavascriptInterfaceToken,
    ) : this(
        documentId = documentId,
        allowsOrigin = { origin -> origin in allowedOrigins },
        tokenProvider = tokenProvider,
    )

    init {
        // Injected providers are validated too: a short or non-URL-safe token makes construction
        // throw IllegalArgumentException.
        token = tokenProvider().also(::requireSafeCapabilityToken)
    }

    fun activate(origin: WebOrigin): Boolean {
        if (!allowsOrigin(origin)) return false
        activeOrigin = origin
        return true
    }

    fun acceptedOrigin(
        candidateToken: String,
        committedOrigin: WebOrigin?,
    ): WebOrigin? {
        // Checks run as follows: no active origin, then origin mismatch (a null committed origin
        // never matches), then the constant-time token comparison.
        val currentOrigin = activeOrigin ?: return null
        if (currentOrigin != committedOrigin) return null
        return currentOrigin.takeIf { constantTimeEquals(token, candidateToken) }
    }

    fun revoke() {
        activeOrigin = null
    }

    companion object {
        fun allowing(
            documentId: WebDocumentId,
            allowsOrigin: (WebOrigin) -> Boolean,
            tokenProvider: () -> String = ::newAndroidJavascriptInterfaceToken,
        ): AndroidJavascriptInterfaceCapability = AndroidJavascriptInterfaceCapability(
            documentId = documentId,
            allowsOrigin = allowsOrigin,
            tokenProvider = tokenProvider,
        )
    }
}
