/*
 * Parses a strict HTML subset into a tree of PluginHtmlNode values and throws a
 * PluginDocumentSecurityException with an html_ code at the first construct it refuses. parse
 * moves a cursor over the source and hands each position to the raw-text, markup or text handler.
 * Opening tags push onto a stack of open elements and closing tags pop it. appendNode attaches
 * each new node to the top of that stack, or to the root list when the stack is empty. Comments
 * and doctypes are skipped, other declarations are rejected, and attribute count, nesting depth
 * and node count are capped.
 */
package com.elroren.web.document

class PluginHtmlParser(private val source: String) {
    private val root = mutableListOf<PluginHtmlNode>()
    private val stack = mutableListOf<PluginHtmlNode.Element>()
    /**
     * Cursor into source; each handler leaves it just past what it consumed.
     */
    private var index = 0
    /**
     * Counts elements, text and raw-text nodes together against MaxNodes.
     */
    private var nodeCount = 0

    fun parse(): PluginHtmlDocument {
        while (index < source.length) {
            // Checked before '<', so markup-looking content inside an open element named in
            // RawTextElements stays raw text up to its closing tag.
            val rawParent = stack.lastOrNull()?.takeIf { it.name in RawTextElements }
            when {
                rawParent != null -> parseRawText(rawParent)
                source[index] == '<' -> parseMarkup()
                else -> parseText()
            }
        }
        // Elements left open fail the parse instead of being closed implicitly; for example,
        // "<p>a</p>" pushes p, adds Text a under it, then pops p, leaving one root element.
        if (stack.isNotEmpty()) throw failure("unclosed_element")
        return PluginHtmlDocument(root)
    }

    private fun parseMarkup() {
        when {
            source.startsWith("<!--", index) -> {
                // The search starts after "<!--", so "<!-->" does not close itself; no node is
                // produced.
                val end = source.indexOf("-->", index + 4)
                if (end < 0) throw failure("unclosed_comment")
                index = end + 3
            }
            source.startsWith("<!doctype", index, ignoreCase = true) -> {
                val end = source.indexOf('>', index + 2)
                if (end < 0) throw failure("unclosed_doctype")
                index = end + 1
            }
            source.startsWith("</", index) -> parseClosingTag()
            // Any other "<!" or "<?" form, such as CDATA or processing instructions, is refused.
            source.startsWith("<!", index) || source.startsWith("<?", index) ->
                throw failure("unsupported_declaration")
            else -> parseOpeningTag()
        }
    }

    private fun parseOpeningTag() {
        index += 1
        val name = parseName().lowercase()
        val attributes = mutableListOf<PluginHtmlNode.Attribute>()
        val names = mutableSetOf<String>()
        var selfClosing = false
        while (true) {
            skipWhitespace()
            if (index >= source.length) throw failure("unclosed_start_tag")
            if (source[index] == '>') {
                index += 1
                break
            }
            if (source[index] == '/' && source.getOrNull(index + 1) == '>') {
                index += 2
                selfClosing = true
                break
            }
            // Checked before each attribute is read, so 128 attributes pass and a 129th throws.
            if (attributes.size >= PluginHtmlParser.MaxAttributes) throw failure("attribute_limit")
            val attributeName = parseName().lowercase()
            // Names are lowercased first, so "ID" and "id" count as duplicates.
            if (!names.add(attributeName)) throw failure("duplicate_attribute")
            skipWhitespace()
            // A name without '=' gets a null value, as for a bare boolean attribute.
            val value = if (source.getOrNull(index) == '=') {
                index += 1
                skipWhitespace()
                parseAttributeValue()
            } else null
            attributes += PluginHtmlNode.Attribute(attributeName, value)
        }
        val element = PluginHtmlNode.Element(name, attributes)
        // Attached to the current parent before being pushed, so later nodes nest inside it.
        appendNode(element)
        // Self-closing and void elements open no scope; with 128 elements already open, one more
        // throws.
        if (!selfClosing && name !in VoidElements) {
            if (stack.size >= PluginHtmlParser.MaxDepth) throw failure("depth_limit")
            stack.add(element)
        }
    }

    private fun parseClosingTag() {
        index += 2
        val name = parseName().lowercase()
        skipWhitespace()
        // Only whitespace may follow the name, so attributes on a closing tag fail here.
        if (source.getOrNull(index) != '>') throw failure("closing_tag")
        index += 1
        // The tag must match the innermost open element exactly; nothing is closed implicitly.
        val open = stack.removeLastOrNull() ?: throw failure("unexpected_closing_tag")
        if (open.name != name) throw failure("mismatched_closing_tag")
    }

    private fun parseRawText(parent: PluginHtmlNode.Element) {
        val closing = "</${parent.name}"
        // This is a case-insensitive prefix search, so for a raw-text element x, "</xy" is found
        // and then fails as a mismatch.
        val end = source.indexOf(closing, index, ignoreCase = true)
        if (end < 0) throw failure("unclosed_raw_text")
        // Empty content adds no node because the cursor already sits at the closing tag.
        if (end > index) {
            appendNode(PluginHtmlNode.RawText(source.substring(index, end)))
            index = end
        }
        parseClosingTag()
    }

    private fun parseText() {
        // Text runs to the next '<' or the end and is stored verbatim, with no entity decoding.
        val next = source.indexOf('<', index).takeIf { it >= 0 } ?: source.length
        appendNode(PluginHtmlNode.Text(source.substring(index, next)))
        index = next
    }

    private fun parseName(): String {
        val start = index
        while (index < source.length && source[index].isHtmlNameCharacter()) index += 1
        // Throws when no name characters were read or when the first one fails isHtmlNameStart.
        if (start == index || !source[start].isHtmlNameStart()) throw failure("name")
        return source.substring(start, index)
    }

    private fun parseAttributeValue(): String {
        val quote = source.getOrNull(index)
        if (quote == '"' || quote == '\'') {
            index += 1
            val start = index
            while (index < source.length && source[index] != quote) {
                // Inside quotes, '<' and control characters other than whitespace are refused.
                if (source[index] == '<' || source[index] < ' ' && !source[index].isWhitespace()) {
                    throw failure("attribute_value")
                }
                index += 1
            }
            if (index >= source.length) throw failure("unclosed_attribute")
            val value = source.substring(start, index)
            index += 1
            return value
        }
        val start = index
        // Unquoted values stop at whitespace, '>' or "/>", so "a/b" stays one value while "a/>"
        // ends before the slash.
        while (
            index < source.length &&
            !source[index].isWhitespace() &&
            source[index] != '>' &&
            !(source[index] == '/' && source.getOrNull(index + 1) == '>')
        ) {
            if (source[index] in "\"'<=`") throw failure("attribute_value")
            index += 1
        }
        // An '=' with nothing usable after it fails.
        if (start == index) throw failure("attribute_value")
        return source.substring(start, index)
    }

    private fun skipWhitespace() {
        while (index < source.length && source[index].isWhitespace()) index += 1
    }

    private fun appendNode(node: PluginHtmlNode) {
        nodeCount += 1
        // The check runs before insertion, so the 50001st node throws.
        if (nodeCount > PluginHtmlParser.MaxNodes) throw failure("node_limit")
        (stack.lastOrNull()?.children ?: root).add(node)
    }

    /**
     * Codes are prefixed, e.g. "name" becomes "html_name".
     */
    private fun failure(code: String): PluginDocumentSecurityException =
        PluginDocumentSecurityException("html_$code")

    private companion object {
        const val MaxAttributes = 128
        const val MaxDepth = 128
        const val MaxNodes = 50000
    }
}
