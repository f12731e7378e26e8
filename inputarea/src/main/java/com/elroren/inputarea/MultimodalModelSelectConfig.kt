/*
 * Top-level selector input: a list of capabilities that is empty by default.
 */
package com.elroren.inputarea

data class MultimodalModelSelectConfig(
    val capabilities: List<MultimodalModelSelectCapability> = emptyList(),
)
