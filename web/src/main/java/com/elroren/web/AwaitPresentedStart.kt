/*
 * Suspends until the engine has a result for a presented session; start must be Started, or the
 * cast throws.
 */
package com.elroren.web

/**
 * 等待已启动的细节页会话产生结果。
 */
internal suspend fun awaitPresentedStart(
    engine: WebContainerEngine,
    start: WebPresentedSessionStart,
) {
    engine.awaitResult((start as WebPresentedSessionStart.Started).sessionId)
}
