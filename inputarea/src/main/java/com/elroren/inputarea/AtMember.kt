/*
 * Describes one mention target by id, type and name, with an optional avatar and orgId.
 */
package com.elroren.inputarea

data class AtMember(
    val id: String,
    val type: AtMentionType,
    val name: String,
    val avatar: String? = null,
    val orgId: String? = null,
)
