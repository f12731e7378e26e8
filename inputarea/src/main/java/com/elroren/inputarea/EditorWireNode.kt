/*
 * Represents a parsed editor value as plain text runs and tagged elements. Each node carries a
 * from/to span, and an element also keeps its raw text and JSON attributes.
 */
package com.elroren.inputarea

import kotlinx.serialization.json.JsonObject

/**
 * 编辑器内容第一层编码节点
 */
sealed interface EditorWireNode {
    val from: Int
    val to: Int

    data class Text(val value: String, override val from: Int, override val to: Int) : EditorWireNode

    data class Element(
        val tagName: String,
        val type: String,
        val attributes: JsonObject,
        val raw: String,
        override val from: Int,
        override val to: Int,
    ) : EditorWireNode
}
