/*
 * Identifies an owning account and generation for listening sessions and recordings. It compares
 * both fields against a session or recording identity.
 */
package com.elroren.domain.listening

data class ListeningAccountIdentity(
    val ownerAccountKey: String,
    val generation: Long
) {
    /**
     * Construction fails on a blank key or a negative generation, so 0 is the lowest valid
     * generation.
     */
    init {
        require(ownerAccountKey.isNotBlank()) { "旁听账号键不能为空" }
        require(generation >= 0L) { "旁听账号 generation 不能为负数" }
    }

    /**
     * A null argument, or one whose key or generation differs, is not owned.
     */
    fun owns(session: ListeningSession?): Boolean {
        return session != null &&
            session.ownerAccountKey == ownerAccountKey &&
            session.generation == generation
    }

    fun owns(identity: ListeningRecordingIdentity?): Boolean {
        return identity != null &&
            identity.ownerAccountKey == ownerAccountKey &&
            identity.generation == generation
    }
}
