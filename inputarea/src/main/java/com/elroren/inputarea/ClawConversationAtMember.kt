/*
 * One mentioned member with an AtMentionType, id, name and an avatarUrl that defaults to null.
 */
package com.elroren.inputarea

data class ClawConversationAtMember(
    val type: AtMentionType,
    val id: String,
    val name: String,
    val avatarUrl: String? = null,
)
