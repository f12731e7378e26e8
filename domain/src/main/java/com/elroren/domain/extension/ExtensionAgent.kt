/*
 * Holds an agent's id and display fields, with a bound flag defaulting to false.
 */
package com.elroren.domain.extension

data class ExtensionAgent(
    val id: String,
    val name: String,
    val description: String = "",
    val avatarUrl: String = "",
    val bound: Boolean = false
)
