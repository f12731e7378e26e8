/*
 * Pairs a created agent's id with its name; both are required.
 */
package com.elroren.domain.device

data class CreatedAgent(
    val id: String,
    val name: String
)
