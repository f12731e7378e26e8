/*
 * Models input content as a sealed set of segment kinds sharing an id: plain text, or a plugin
 * segment.
 */
package com.elroren.inputarea

sealed interface InputSegment {
    val id: String

    data class Text(
        override val id: String,
        val text: String,
    ) : InputSegment

    /**
     * Plugin data is untyped, so consumers must check its runtime type themselves.
     */
    data class Plugin(
        override val id: String,
        val type: String,
        val pluginId: String,
        val data: Any?,
        val fixed: Boolean = false,
        val text: String? = null,
        ) : InputSegment
}
