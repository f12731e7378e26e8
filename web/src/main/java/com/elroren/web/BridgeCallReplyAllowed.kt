/*
 * Decides, while holding the engine mutex, whether a bridge call may still get a reply: the
 * session's account generation must match the current one and the coordinator must also agree.
 */
package com.elroren.web

import com.elroren.web.host.WebHostEvent
import com.elroren.web.session.WebContainerSession
import kotlinx.coroutines.sync.withLock

/**
 * 在引擎互斥锁内确认会话账号代际仍为当前代际，且协调器允许回复该 bridge 调用。
 */
internal suspend fun bridgeCallReplyAllowed(
    engine: WebContainerEngine,
    session: WebContainerSession,
    call: WebHostEvent.BridgeCall,
): Boolean = engine.mutex.withLock {
    // && short-circuits, so after an account change the coordinator is never asked.
    engine.sessionContextProvider.current().accountGeneration == session.accountGeneration &&
        engine.coordinator.canReply(
            call.sessionId,
            call.documentId,
            session.accountGeneration,
            session.ownerGeneration,
        )
}
