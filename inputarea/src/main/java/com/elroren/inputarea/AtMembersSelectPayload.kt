/*
 * Bundles the chosen member with the plugin segment and the input model it belongs to.
 */
package com.elroren.inputarea

data class AtMembersSelectPayload(
    val member: AtMember,
    val segment: InputSegment.Plugin,
    val model: InputAreaModel,
)
