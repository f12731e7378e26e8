/*
 * Turns server key strings into a set of hidden feature keys and decides from a
 * ChatFeatureAccessState which chat features show. Every check funnels through isFeatureVisible,
 * on which menu filtering, share-mode gating and the message action policy build.
 */
package com.elroren.feature.chat

import com.elroren.domain.featureaccess.FeatureAccessKey

/**
 * Trims first, so whitespace-only input yields null and " x " becomes key "x".
 */
internal fun chatFeatureAccessKeyFromServerKey(serverKey: String): FeatureAccessKey? =
    serverKey.trim().takeIf { it.isNotEmpty() }?.let(::FeatureAccessKey)

internal fun chatInvisibleFeatureKeysFromServerKeys(
    serverKeys: Iterable<String>
): Set<FeatureAccessKey> =
    serverKeys
        .mapNotNull(::chatFeatureAccessKeyFromServerKey)
        .toSet()

// Everything stays visible when access control is off or failed; hidden while it is still loading.
internal fun ChatFeatureAccessState.isFeatureVisible(featureKey: FeatureAccessKey): Boolean {
    if (!enabled || error) return true
    if (loading) return false
    return featureKey !in invisibleFeatureKeys
}

internal fun ChatFeatureAccessState.shouldShowAgentEmailEntry(): Boolean =
    isFeatureVisible(FeatureAccessKey.AgentEmail)

internal fun ChatFeatureAccessState.shouldAllowAgentChatlogShare(): Boolean =
    isFeatureVisible(FeatureAccessKey.AgentChatlogShare)

internal fun canEnterChatShareMode(featureAccessState: ChatFeatureAccessState): Boolean =
    featureAccessState.shouldAllowAgentChatlogShare()

/**
 * A requested share mode stays off while enabled access is still loading.
 */
fun effectiveChatShareSelectionMode(
    isSharingMode: Boolean,
    featureAccessState: ChatFeatureAccessState
): Boolean = isSharingMode && canEnterChatShareMode(featureAccessState)

internal fun visibleChatHeaderMenuEntries(
    featureAccessState: ChatFeatureAccessState,
    entries: List<ChatHeaderMenuEntry>
): List<ChatHeaderMenuEntry> =
    entries.filter { entry ->
        entry.featureKey?.let { featureAccessState.isFeatureVisible(it) } != false
    }

/**
 * Only narrows allowShare: true survives just when chatlog sharing is visible, and false stays
 * false.
 */
fun ChatMessageActionPolicy.withChatFeatureAccessPolicy(
    featureAccessState: ChatFeatureAccessState
): ChatMessageActionPolicy =
    copy(
        allowShare = allowShare && featureAccessState.shouldAllowAgentChatlogShare()
    )
