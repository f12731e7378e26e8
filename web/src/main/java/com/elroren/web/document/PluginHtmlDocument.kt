/*
 * Holds a tree of PluginHtmlNode values that callers can walk, prune and write back out as text.
 * visitElements and removeElements recurse depth-first through element children only, and removal
 * edits the shared children lists in place. serialize emits a doctype and then each node, escaping
 * attribute values and leaving void elements unclosed. File-level helpers decode entities in
 * attribute values and classify HTML name characters.
 */
package com.elroren.web.document

import kotlin.collections.setOf

class PluginHtmlDocument(val children: MutableList<PluginHtmlNode>) {
    /**
     * Throws "html_root" unless exactly one top-level element exists and it is named html;
     * top-level non-element nodes are left out of the count.
     */
    fun singleHtmlElement(): PluginHtmlNode.Element {
        val roots = children.filterIsInstance<PluginHtmlNode.Element>()
        if (roots.size != 1 || roots.single().name != "html") {
            throw PluginDocumentSecurityException("html_root")
        }
        return roots.single()
    }

    /**
     * Visits in pre-order, so each element comes before its descendants, in document order.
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

    /**
     * Matches are removed at each level before descending, so a removed element's whole subtree is
     * dropped and its descendants never reach the predicate.
     */
    fun removeElements(predicate: (PluginHtmlNode.Element) -> Boolean) {
        fun removeNested(nodes: MutableList<PluginHtmlNode>) {
            nodes.removeAll { node -> node is PluginHtmlNode.Element && predicate(node) }
            nodes.filterIsInstance<PluginHtmlNode.Element>().forEach { removeNested(it.children) }
        }
        removeNested(children)
    }

    fun serialize(): String = buildString {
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
                    // A null value writes a bare attribute name such as hidden; otherwise the
                    // value is escaped and double-quoted.
                    attribute.value?.let { builder.append("=\"").append(it.escapeSerializedAttribute()).append('"') }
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

internal val VoidElements = setOf(
    "area", "base", "br", "col", "embed", "hr", "img", "input", "link",
    "meta", "param", "source", "track", "wbr"
)

internal val RawTextElements = setOf("script", "style", "textarea", "title")

/**
 * Returns null for an attribute without a value.
 */
fun PluginHtmlNode.Attribute.decodedValue(): String? = value?.decodeHtmlEntities()

private fun String.decodeHtmlEntities(): String {
    val result = StringBuilder(length)
    var index = 0
    while (index < length) {
        if (this[index] != '&') {
            result.append(this[index])
            index += 1
            continue
        }
        // Only entities of 1 to 11 characters between '&' and ';' are decoded.
        val end = indexOf(';', index + 1).takeIf { it in (index + 2)..(index + 12) }
        // With no ';' in range, the '&' is copied as is and scanning resumes at the next
        // character, so "a&b" stays "a&b".
        if (end == null) {
            result.append(this[index])
            index += 1
            continue
        }
        val entity = substring(index + 1, end)
        // Only these five named entities are known; any other entity must be a decimal or hex
        // numeric reference.
        val codePoint = when (entity) {
            "amp" -> '&'.code
            "lt" -> '<'.code
            "gt" -> '>'.code
            "quot" -> '"'.code
            "apos" -> '\''.code
            else -> when {
                // Both "#x" and "#X" are accepted, so "&#x41;" and "&#X41;" both give 0x41.
                entity.startsWith("#x", ignoreCase = true) ->
                    entity.drop(2).toIntOrNull(radix = 16)
                entity.startsWith('#') -> entity.drop(1).toIntOrNull()
                else -> null
            }
        }
        // Unknown names, unparseable numbers and values above 0x10FFFF are kept as written, '&'
        // and ';' included: "&#65;" gives "A", "&nbsp;" stays.
        if (codePoint == null || codePoint !in 0..0x10FFFF) {
            result.append(substring(index, end + 1))
        } else {
            // Code points above 0xFFFF become a surrogate pair, so 0x1F600 adds two chars.
            result.appendCodePoint(codePoint)
        }
        // Resumes after ';' so decoded output is never rescanned: "&amp;lt;" yields "&lt;", not
        // "<".
        index = end + 1
    }
    return result.toString()
}

/**
 * isLetter accepts any Unicode letter, not only ASCII.
 */
internal fun Char.isHtmlNameStart(): Boolean =
    isLetter() || this == '_' || this == ':'

internal fun Char.isHtmlNameCharacter(): Boolean =
    isHtmlNameStart() || isDigit() || this == '-' || this == '.'

/**
 * Only '"' and '<' are replaced, so a"b becomes a&quot;b and '&' is left as written.
 */
internal fun String.escapeSerializedAttribute(): String =
    replace("\"", "&quot;")
        .replace("<", "&lt;")
