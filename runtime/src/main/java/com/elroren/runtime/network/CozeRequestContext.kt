package com.elroren.runtime.network

/**
 * All fields default; CozeRequestContext() is account-scoped, NORMAL priority, UNKNOWN
 * idempotency, with common params, following redirects.
 */
data class CozeRequestContext(
    val endpointName: String? = null,
    val scene: String? = null,
    val requestId: String? = null,
    val accountScoped: Boolean = true,
    val sessionVersion: Long? = null,
    val organizationId: String? = null,
    val priority: CozeRequestPriority = CozeRequestPriority.NORMAL,
    val idempotency: CozeRequestIdempotency = CozeRequestIdempotency.UNKNOWN,
    val targetPolicy: CozeNetworkTargetPolicy = CozeNetworkTargetPolicy.DEFAULT,
    val addPlatformCommonParams: Boolean = true,
    val followRedirects: Boolean = true,
)
