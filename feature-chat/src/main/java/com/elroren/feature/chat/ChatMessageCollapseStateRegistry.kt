/*
 * Keeps per-message collapse UI state for a chat list: expanded flags by cache key, cached
 * collapse measurements, and one-shot expansion requests for initial unread messages, one target
 * message and messages queued to auto-expand after being disabled. Requests are recorded by
 * trimmed message ID. They are later consumed with the message's cache key, which sets that key
 * expanded once. Any change to expanded state bumps a wrapping revision counter, so callers can
 * detect changes by comparing one Int. The class has no synchronization.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.IntSize

class ChatMessageCollapseStateRegistry(
  private val maxEntries: Int = 500,
) {
  private val expandedStates = LinkedHashMap<String, Boolean>()
  private val measurements = LinkedHashMap<String, ChatMessageCollapseMeasurementCacheEntry>()
  /**
   * Filled only by requestInitialUnreadExpansion, and unlike the auto-expand sets it is never
   * passed to trimToSize, so maxEntries does not bound it.
   */
  private val initialExpandedMessageIds = linkedSetOf<String>()
  private val consumedInitialExpandedMessageIds = linkedSetOf<String>()
  private val autoExpandAfterDisabledMessageIds = linkedSetOf<String>()
  private val consumedAutoExpandAfterDisabledMessageIds = linkedSetOf<String>()
  /**
   * Identifies the current initial-unread request; a repeat request with the same key returns
   * early, so IDs already consumed stay consumed.
   */
  private var initialExpansionScopeKey: String? = null
  private var expandedStateRevision = 0
  private var targetExpansionScopeKey: String? = null
  private var targetExpansionMessageId: String? = null
  private var consumedTargetExpansionMessageId: String? = null

  fun expanded(cacheKey: String): Boolean {
    // Unknown keys, including ones dropped by trimToSize, read as collapsed.
    return expandedStates[cacheKey] ?: false
  }

  fun expandedRevision(): Int = expandedStateRevision

  fun setExpanded(
    cacheKey: String,
    expanded: Boolean,
  ) {
    val previousValue = expandedStates[cacheKey]
    val previousStartSize = expandedStates.size
    expandedStates.putLatest(cacheKey, expanded)
    expandedStates.trimToSize(maxEntries)
    // A new key always bumps the revision because its previous value is null; setting an existing
    // key to its current value leaves the revision unchanged.
    if (previousValue != expanded || expandedStates.size != previousStartSize) {
      bumpExpandedStateRevision()
    }
  }

  fun requestInitialUnreadExpansion(request: ChatInitialUnreadExpansionRequest?) {
    val scopeKey = request?.scopeKey?.takeIf { it.isNotBlank() }
    // A null or blank scope drops the initial and auto-expand requests but keeps the current
    // expanded states.
    if (scopeKey == null) {
      initialExpansionScopeKey = null
      initialExpandedMessageIds.clear()
      consumedInitialExpandedMessageIds.clear()
      clearAutoExpandAfterDisabledRequests()
      return
    }
    if (initialExpansionScopeKey == scopeKey) {
      return
    }
    initialExpansionScopeKey = scopeKey
    // A new scope resets every expanded key, so moving from scope A to scope B collapses the
    // messages that were opened under A.
    clearExpandedStates()
    clearAutoExpandAfterDisabledRequests()
    initialExpandedMessageIds.clear()
    consumedInitialExpandedMessageIds.clear()
    // IDs are trimmed and blanks dropped, so [" a ", "", "b"] yields {a, b}.
    request.messageIds
      .asSequence()
      .map { messageId -> messageId.trim() }
      .filter { messageId -> messageId.isNotBlank() }
      .toCollection(initialExpandedMessageIds)
  }

  fun requestTargetMessageExpansion(request: ChatTargetMessageExpansionRequest?) {
    val scopeKey = request?.scopeKey?.takeIf { it.isNotBlank() }
    val messageId = request?.messageId?.trim()?.takeIf { it.isNotBlank() }
    if (scopeKey == null || messageId == null) {
      clearTargetExpansionRequest()
      return
    }
    // The same scope and ID keep the consumed marker, so a re-sent request does not expand again;
    // changing either one re-arms it.
    if (targetExpansionScopeKey == scopeKey && targetExpansionMessageId == messageId) {
      return
    }
    targetExpansionScopeKey = scopeKey
    targetExpansionMessageId = messageId
    consumedTargetExpansionMessageId = null
  }

  fun requestAutoExpandAfterDisabled(messageId: String) {
    val normalizedMessageId = messageId.trim().takeIf { it.isNotBlank() } ?: return
    // An ID that was already consumed cannot be re-armed until both auto-expand sets are cleared
    // by an initial-unread scope change.
    if (normalizedMessageId in consumedAutoExpandAfterDisabledMessageIds) {
      return
    }
    autoExpandAfterDisabledMessageIds += normalizedMessageId
    autoExpandAfterDisabledMessageIds.trimToSize(maxEntries)
  }

  fun consumeInitialExpandedMessage(
    messageId: String,
    cacheKey: String,
  ) {
    val normalizedMessageId = messageId.trim().takeIf { it.isNotBlank() } ?: return
    if (normalizedMessageId !in initialExpandedMessageIds ||
      normalizedMessageId in consumedInitialExpandedMessageIds
    ) {
      return
    }
    // The ID stays in initialExpandedMessageIds, and only the consumed set blocks a second
    // expansion.
    consumedInitialExpandedMessageIds += normalizedMessageId
    setExpanded(cacheKey, expanded = true)
  }

  fun consumeTargetExpandedMessage(
    messageId: String,
    cacheKey: String,
  ) {
    val normalizedMessageId = messageId.trim().takeIf { it.isNotBlank() } ?: return
    if (targetExpansionMessageId != normalizedMessageId ||
      consumedTargetExpansionMessageId == normalizedMessageId
    ) {
      return
    }
    consumedTargetExpansionMessageId = normalizedMessageId
    setExpanded(cacheKey, expanded = true)
  }

  fun consumeAutoExpandAfterDisabledMessage(
    messageId: String,
    cacheKey: String,
  ) {
    val normalizedMessageId = messageId.trim().takeIf { it.isNotBlank() } ?: return
    if (normalizedMessageId !in autoExpandAfterDisabledMessageIds ||
      normalizedMessageId in consumedAutoExpandAfterDisabledMessageIds
    ) {
      return
    }
    autoExpandAfterDisabledMessageIds -= normalizedMessageId
    consumedAutoExpandAfterDisabledMessageIds += normalizedMessageId
    consumedAutoExpandAfterDisabledMessageIds.trimToSize(maxEntries)
    setExpanded(cacheKey, expanded = true)
  }

  fun measurement(
    cacheKey: String,
    lineCount: Int,
    contentSize: IntSize? = null,
  ): ChatMessageCollapseMeasurement? {
    // Returns null on a miss, on a lineCount mismatch (cached 12, asked 14), or on a contentSize
    // mismatch when a size is given; a null contentSize skips the size check.
    val cachedEntry = measurements[cacheKey] ?: return null
    if (cachedEntry.lineCount != lineCount) {
      return null
    }

    if (contentSize != null && cachedEntry.contentSize != contentSize) {
      return null
    }

    // A hit is written back through putLatest, the same path setMeasurement uses.
    measurements.putLatest(cacheKey, cachedEntry)
    return cachedEntry.measurement
  }

  fun setMeasurement(
    cacheKey: String,
    entry: ChatMessageCollapseMeasurementCacheEntry,
  ) {
    measurements.putLatest(cacheKey, entry)
    measurements.trimToSize(maxEntries)
  }

  internal fun expandedStateCount(): Int = expandedStates.size

  internal fun measurementCount(): Int = measurements.size

  internal fun initialExpansionScopeKey(): String? = initialExpansionScopeKey

  private fun clearExpandedStates() {
    if (expandedStates.isEmpty()) {
      return
    }
    expandedStates.clear()
    bumpExpandedStateRevision()
  }

  private fun clearTargetExpansionRequest() {
    targetExpansionScopeKey = null
    targetExpansionMessageId = null
    consumedTargetExpansionMessageId = null
  }

  private fun clearAutoExpandAfterDisabledRequests() {
    autoExpandAfterDisabledMessageIds.clear()
    consumedAutoExpandAfterDisabledMessageIds.clear()
  }

  private fun bumpExpandedStateRevision() {
    // Wraps to 0 instead of overflowing into negative values.
    expandedStateRevision =
      if (expandedStateRevision == Int.MAX_VALUE) {
        0
      } else {
        expandedStateRevision + 1
      }
  }
}
