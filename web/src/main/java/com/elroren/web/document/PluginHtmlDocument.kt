package com.elroren.web.document

internal class PluginHtmlDocument(val children: MutableList<PluginHtmlNode>) {
    /**
     * Only element children count, so root-level text is ignored. Anything but exactly one root
     * element named html is rejected.
     */
    fun singleHtmlElement(): PluginHtmlNode.Element {
        val roots = children.filterIsInstance<PluginHtmlNode.Element>()
        if (roots.size != 1 || roots.single().name != "html") {
            throw PluginDocumentSecurityException("html_root")
        }
        return roots.single()
    }

    /**
     * Depth-first pre-order: each element is visited before its descendants.
     */
    fun visitElements(visitor: (PluginHtmlNode.Element) -> Unit) {
        fun visitNested(nodes: List<PluginHtmlNode>) {
            nodes.filterIsInstance<PluginHtmlNode.Element>().forEach { element ->
                visitor(element)
                visitNested(element.children)
            }
        }
        visitNested(children)
    }

    fun removeElements(predicate: (PluginHtmlNode.Element) -> Boolean) {
        // Matches are removed before recursing, so descendants of a removed element are never
        // passed to predicate.
        fun removeNested(nodes: MutableList<PluginHtmlNode>) {
            nodes.removeAll { node -> node is PluginHtmlNode.Element && predicate(node) }
            nodes.filterIsInstance<PluginHtmlNode.Element>().forEach { removeNested(it.children) }
        }
        removeNested(children)
    }

    fun serialize(): String = buildString {
        // A doctype line is always written first, whatever the children hold.
        append("<!doctype html>\n")
        children.forEach { appendNode(this, it) }
    }

    private fun appendNode(builder: StringBuilder, node: PluginHtmlNode) {
        when (node) {
            is PluginHtmlNode.Text -> builder.append(node.value)
            is PluginHtmlNode.RawText -> builder.append(node.value)
            is PluginHtmlNode.Element -> {
                builder.append('<').append(node.name)
                node.attributes.forEach { attribute ->
                    builder.append(' ').append(attribute.name)
                    // An attribute with a null value is written as a bare name.
                    attribute.value?.let { builder.append("=\"").append(escapeSerializedAttribute(it)).append('"') }
                }
                builder.append('>')
                // Void elements have neither children nor a closing tag
                if (node.name !in VoidElements) {
                    node.children.forEach { appendNode(builder, it) }
                    builder.append("</").append(node.name).append('>')
                }
            }
        }
    }
}
