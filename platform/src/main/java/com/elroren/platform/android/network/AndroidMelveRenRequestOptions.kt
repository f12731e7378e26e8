/*
 * Holds per-request settings: request context, thread and network priority levels, idempotency,
 * and an application-retry flag that defaults to off.
 */
package com.elroren.platform.android.network

import com.bytedance.ttnet.http.RequestContext
import com.elroren.runtime.network.CozeRequestIdempotency

data class AndroidMelveRenRequestOptions(
    val requestContext: RequestContext,
    val threadPriorityLevel: Int,
    val networkPriorityLevel: Int,
    val idempotency: CozeRequestIdempotency,
    val allowsApplicationRetry: Boolean = false,
)
