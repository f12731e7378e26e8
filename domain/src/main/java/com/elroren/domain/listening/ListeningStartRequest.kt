/*
 * Holds the input for starting a listening session and, when constructed, rejects optional IDs
 * that are present but blank.
 */
package com.elroren.domain.listening

/** 开始聆听的输入，携带身份与来源信息。 */
data class ListeningStartRequest(
    val clawId: String,
    val clawName: String,
    val clawAvatarUrl: String? = null,
    /** 载体主会话 ID；为 null 或非空白字符串。 */
    val carrierSessionId: String? = null,
    val projectId: String? = null,
    val source: ListeningEntrySource,
) {
    /**
     * Null means absent; an empty or whitespace-only ID throws IllegalArgumentException.
     */
    init {
        require(carrierSessionId == null || carrierSessionId.isNotBlank()) {
            "carrierSessionId 不能为空字符串"
        }
        require(projectId == null || projectId.isNotBlank()) { "projectId 不能为空字符串" }
    }
}
