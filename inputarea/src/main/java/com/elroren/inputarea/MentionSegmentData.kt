/*
 * Payload of an @-mention segment, built from the mentioned member.
 */
package com.elroren.inputarea

data class MentionSegmentData(
    val id: String,
    val type: AtMentionType,
    val name: String,
    val avatar: String? = null,
    val orgId: String? = null,
)
