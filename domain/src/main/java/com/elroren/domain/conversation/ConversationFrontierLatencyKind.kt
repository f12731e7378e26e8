/*
 * Two-value enum naming which latency point is meant: first action or first character.
 */
package com.elroren.domain.conversation

enum class ConversationFrontierLatencyKind {
  FirstAction,
  FirstChar,
}
