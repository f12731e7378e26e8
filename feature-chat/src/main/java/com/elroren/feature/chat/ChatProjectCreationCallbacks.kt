/*
 * Bundles the chat screen's project-creation callbacks; the from-messages variant takes message
 * ids, a project name and a result callback.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

data class ChatProjectCreationCallbacks(
  val onCreateProject: (ConversationSummary?) -> Unit,
  val onCreateProjectFromMessages: (
    ConversationSummary?,
    List<String>,
    String,
    (Result<Unit>) -> Unit,
  ) -> Unit,
  val onRequestCreateProjectFromMessages: (
    ConversationSummary?,
    List<String>,
  ) -> Unit,
)
