/*
 * Single-field payload that wraps an InputAreaModel for the at-members open event.
 */
package com.elroren.inputarea

data class AtMembersOpenPayload(
    val model: InputAreaModel,
)
