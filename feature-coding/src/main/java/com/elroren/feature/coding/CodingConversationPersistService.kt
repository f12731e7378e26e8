/*
 * Declares suspend storage keyed by user and project for the active conversation id, onboarding
 * banner dismissal and message ids hidden after a version rollback. The banner and suppression
 * members default to storing nothing, so an implementation only has to supply the active-id pair.
 */
package com.elroren.feature.coding

/**
 * 按用户与项目持久化的编码会话状态。
 */
interface CodingConversationPersistService {
    /**
     * A null result means no active conversation. The setter also accepts null.
     */
    suspend fun getActiveConversationId(userId: String, projectId: String): String?
    suspend fun setActiveConversationId(id: String?, userId: String, projectId: String)

    /** 引导横幅是否已关闭；默认未关闭。 */
    suspend fun isOnboardingBannerDismissed(userId: String, projectId: String): Boolean = false
    /**
     * This does nothing by default, so the default isOnboardingBannerDismissed keeps returning
     * false unless both methods are overridden together.
     */
    suspend fun dismissOnboardingBanner(userId: String, projectId: String) = Unit

    /**
     * 版本回滚后被抑制的续聊消息 id。
     * 默认空实现 → 不抑制任何消息。
     */
    suspend fun getVersionRestoreSuppressedMessageIds(
        userId: String,
        projectId: String,
        conversationId: String,
    ): Set<String> = emptySet()

    /** 写入版本回滚后被抑制的消息 id；默认不做任何事。 */
    suspend fun setVersionRestoreSuppressedMessageIds(
        ids: Set<String>,
        userId: String,
        projectId: String,
        conversationId: String,
    ) = Unit
}
