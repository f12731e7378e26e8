/*
 * Five conversation states, with Deleted and Banned beside Active, Running and Idle.
 */
package com.elroren.domain.conversation

enum class ConversationStatus {
    Active,
    Deleted,
    Running,
    Idle,
    Banned,
}
