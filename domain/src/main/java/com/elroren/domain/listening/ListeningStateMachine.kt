package com.elroren.domain.listening

/**
 * 校验并创建状态转换结果。
 *
 * @receiver 转换前的快照。
 * @param event 触发转换的当前事件。
 * @param expected 允许的前置状态。
 * @param to 目标状态。
 * @param session 默认继承转换前会话。
 * @param operationId 默认继承转换前操作 ID。
 */
private fun ListeningState.transitionFrom(
    event: ListeningEvent,
    vararg expected: ListeningPhase,
    to: ListeningPhase,
    session: ListeningSession? = this.session,
    operationId: Long = this.operationId,
    failure: ListeningFailure? = null,
): ListeningState {
    // The phase is checked against the event before the target state is built.
    requirePhase(event, *expected)
    // copy reruns the ListeningState invariants, and failure resets to null unless passed
    // explicitly.
    return copy(
        phase = to,
        session = session,
        operationId = operationId,
        failure = failure,
    )
}

/** 校验事件合法性，非法转换不会被静默接受。 */
private fun ListeningState.requirePhase(
    event: ListeningEvent,
    vararg expected: ListeningPhase,
) {
    if (phase !in expected) {
        // Carries the current phase and the offending event.
        throw IllegalListeningTransitionException(phase, event)
    }
}

/** 获取活动会话，缺失时抛出异常。 */
private fun ListeningState.requireSession(): ListeningSession =
    requireNotNull(session) { "Listening phase $phase must own a session" }
