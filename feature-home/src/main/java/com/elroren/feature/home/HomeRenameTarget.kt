/*
 * Models a rename target, either a workspace or a conversation, that exposes a stable key and its
 * current name.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.WorkspaceSummary

private sealed interface HomeRenameTarget {
    val stableKey: String
    val currentName: String

    data class Workspace(
        val value: WorkspaceSummary,
    ) : HomeRenameTarget {
        /**
         * The type prefix keeps keys distinct: a workspace with id 7 gets workspace:7, while a
         * conversation with sessionId 7 gets conversation:7.
         */
        override val stableKey: String = "workspace:${value.id}"
        override val currentName: String = value.name
    }

    data class Conversation(
        val value: com.elroren.domain.conversation.Conversation,
    ) : HomeRenameTarget {
        override val stableKey: String = "conversation:${value.sessionId}"
        override val currentName: String = value.title
    }
}
