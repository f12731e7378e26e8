/*
 * Three session types: History, Private and Project.
 */
package com.elroren.domain.conversation

enum class ConversationSessionType {
    History,
    Private,
    Project,
}
