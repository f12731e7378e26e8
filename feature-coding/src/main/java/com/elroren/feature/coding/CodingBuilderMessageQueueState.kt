/*
 * Holds the queue size constant, the feedback texts for each intent, and two checks on when to
 * refresh or enqueue.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

const val BuilderMessageQueueLimit = 20

/**
 * Returns text only for Enqueue and Pause, so Refresh, Resume, Delete and Clear succeed without a
 * message.
 */
internal fun successMessage(intent: CodingBuilderMessageQueueIntent): String? {
  return when (intent) {
    is CodingBuilderMessageQueueIntent.Enqueue -> "已加入消息队列"
    CodingBuilderMessageQueueIntent.Pause -> "已暂停所有消息队列"
    else -> null
  }
}

/**
 * The when covers every intent without an else, so adding a new intent will not compile until it
 * gets a text here.
 */
internal fun failureMessage(intent: CodingBuilderMessageQueueIntent): String {
  return when (intent) {
    CodingBuilderMessageQueueIntent.Refresh -> "消息队列加载失败"
    is CodingBuilderMessageQueueIntent.Enqueue -> "加入消息队列失败"
    CodingBuilderMessageQueueIntent.Pause -> "暂停消息队列失败"
    CodingBuilderMessageQueueIntent.Resume -> "恢复消息队列失败"
    is CodingBuilderMessageQueueIntent.Delete -> "删除队列消息失败"
    CodingBuilderMessageQueueIntent.Clear -> "清空消息队列失败"
  }
}

fun shouldRefreshBuilderMessageQueueAfterRealtimeUpdate(
  realtimeMatchesActiveConversation: Boolean,
  conversationRunning: Boolean,
  messages: List<CodingChatMessage>,
): Boolean {
  val latestMessage = messages.lastOrNull()
  // An empty message list gives a null latest message, so the check fails and no refresh happens.
  return realtimeMatchesActiveConversation && !conversationRunning && latestMessage?.finished == true
}

fun shouldEnqueueBuilderPrompt(
  activeConversationRunning: Boolean,
  queuedMessageCount: Int,
): Boolean {
  // Prompts are queued while a run is active, or while any earlier message is still waiting. For
  // example, not running with 0 queued gives false.
  return activeConversationRunning || queuedMessageCount > 0
}
