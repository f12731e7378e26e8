/*
 * Kinds of history entries that an item can carry.
 */
package com.elroren.domain.conversation

/**
 * Four kinds here, against only three paging phases.
 */
enum class ConversationHistoryKind { Session, Plan, Task, Article }
