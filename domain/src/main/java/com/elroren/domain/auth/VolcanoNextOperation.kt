/*
 * Names a next operation; only name is required, event defaults to empty and params to an empty
 * map.
 */
package com.elroren.domain.auth

data class VolcanoNextOperation(
    val name: String,
    val event: String = "",
    val params: Map<String, String> = emptyMap(),
)
