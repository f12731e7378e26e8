/*
 * Holds the id and title of one commit-history conversation.
 */
package com.elroren.domain.coding

data class CodingCommitConversation(val id: String, val title: String)
