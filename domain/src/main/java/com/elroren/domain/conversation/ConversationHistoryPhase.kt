/*
 * Phases a history cursor can name.
 */
package com.elroren.domain.conversation

/**
 * There is no Article phase here.
 */
enum class ConversationHistoryPhase { Sessions, Plans, Tasks }
