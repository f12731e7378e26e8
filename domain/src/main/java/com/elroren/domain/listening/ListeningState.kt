/*
 * An immutable snapshot of listening progress whose init block ties phase, session and operation
 * ID together, so an inconsistent combination can never be constructed.
 */
package com.elroren.domain.listening

/**
 * 聆听状态快照。
 *
 * @param phase 当前阶段。
 * @param session Idle 阶段为 null，其他阶段必须持有会话快照。
 * @param operationId 当前操作 ID；Idle 阶段为 0，其他阶段必须大于 0。
 * @param failure 当前失败原因。
 */
data class ListeningState(
    val phase: ListeningPhase = ListeningPhase.Idle,
    val session: ListeningSession? = null,
    val operationId: Long = 0L,
    val failure: ListeningFailure? = null,
) {
    init {
        // Idle with a session, or any other phase without one, throws IllegalArgumentException.
        require((phase == ListeningPhase.Idle) == (session == null)) {
            "Idle must not own a session and every non-idle phase must own one"
        }
        // Example: Idle with operationId 0 passes, but Paused with 0 or Idle with 3 throws.
        require(
            (phase == ListeningPhase.Idle && operationId == 0L) ||
                (phase != ListeningPhase.Idle && operationId > 0L),
        ) {
            "Idle must not own an operation and every non-idle phase must own one"
        }
        // Only Recording needs a non-blank meetingId. OfflineRecording and every other phase may
        // have none. The session is known to be non-null here because of the first check.
        if (phase == ListeningPhase.Recording) {
            require(!session?.meetingId.isNullOrBlank()) {
                "Realtime recording requires a meetingId"
            }
        }
    }
}
