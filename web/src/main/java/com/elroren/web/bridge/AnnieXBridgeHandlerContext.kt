/*
 * Bundles the per-call context a bridge handler receives: session, document, source origin,
 * trusted-document plan and generation counters.
 */
package com.elroren.web.bridge

import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebOrigin

/**
 * Both generations default to 0L, and the default isGenerationCurrent always returns true.
 */
data class AnnieXBridgeHandlerContext(
    val sessionId: WebSessionId,
    val documentId: WebDocumentId,
    val sourceOrigin: WebOrigin,
    val plan: WebExecutionPlan.TrustedDocument,
    val accountGeneration: Long = 0L,
    val ownerGeneration: Long = 0L,
    val isGenerationCurrent: suspend () -> Boolean = { true },
)
