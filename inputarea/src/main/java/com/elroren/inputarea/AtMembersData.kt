/*
 * Loaded agent and person candidates, each defaulting to an empty list.
 */
package com.elroren.inputarea

data class AtMembersData(
    val agents: List<AtMember> = emptyList(),
    val people: List<AtMember> = emptyList(),
)
