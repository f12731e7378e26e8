/*
 * Immutable snapshot of one web session: its identity, plan, parent link, generation counters,
 * lifecycle phase, loaded document, navigation flags, and pending and final outcomes. As a data
 * class, it is updated with copy and compared field by field.
 */
package com.elroren.web.session

import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

/**
 * Defaults describe a fresh session in phase Created with no document, origin, URL or result,
 * hidden content, and every generation counter at zero.
 */
public data class WebContainerSession(
    public val id: WebSessionId,
    public val plan: WebExecutionPlan,
    public val parentId: WebSessionId? = null,
    public val accountGeneration: Long = 0L,
    public val ownerGeneration: Long = 0L,
    public val phase: WebSessionPhase = WebSessionPhase.Created,
    public val currentDocumentId: WebDocumentId? = null,
    public val documentGeneration: Long = 0L,
    public val currentOrigin: WebOrigin? = null,
    public val currentUrl: WebUrl? = null,
    public val contentHeight: Int? = null,
    public val contentVisible: Boolean = false,
    public val canGoBack: Boolean = false,
    public val canGoForward: Boolean = false,
    public val pendingResult: WebResult? = null,
    public val pendingFinishReason: WebSessionFinishReason? = null,
    public val result: WebResult? = null,
    public val finishReason: WebSessionFinishReason? = null,
)
