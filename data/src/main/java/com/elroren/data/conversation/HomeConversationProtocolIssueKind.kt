/*
 * Categories of protocol problems, stored in the kind field of HomeConversationProtocolIssue.
 */
package com.elroren.data.conversation

enum class HomeConversationProtocolIssueKind {
    MissingObjectType,
    InvalidUnionPayload,
    MissingWorkspaceId,
    InvalidConversation,
}
