/*
 * Three session subtypes: Common, Video and Local.
 */
package com.elroren.domain.conversation

enum class ConversationSessionSubType {
    Common,
    Video,
    Local,
}
