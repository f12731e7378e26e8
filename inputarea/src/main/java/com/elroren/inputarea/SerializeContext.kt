/*
 * Pairs the input area model with plugin data keyed by name.
 */
package com.elroren.inputarea

data class SerializeContext(
    val model: InputAreaModel,
    val pluginData: Map<String, Any?>,
)
