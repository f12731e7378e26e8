/*
 * Models a parsed HTML tree: elements own mutable attribute and child lists, while text, raw text
 * and attributes are plain values.
 */
package com.elroren.web.document

sealed interface PluginHtmlNode {
    class Element(
        val name: String,
        val attributes: MutableList<Attribute> = mutableListOf(),
        val children: MutableList<PluginHtmlNode> = mutableListOf()
    ) : PluginHtmlNode {
        fun attribute(name: String): Attribute? = attributes.firstOrNull { it.name == name }

        /**
         * Drops every attribute with this exact name before appending, so a replaced attribute
         * moves to the end.
         */
        fun setAttribute(name: String, value: String) {
            attributes.removeAll { it.name == name }
            attributes += Attribute(name, value)
        }
    }

    data class Text(val value: String) : PluginHtmlNode
    data class RawText(val value: String) : PluginHtmlNode
    data class Attribute(val name: String, val value: String?)
}
