/*
 * Holds one parsed list-item marker with its text and indents. Items are siblings only when their
 * ordering, marker character and indent all match, and an ordered item can interrupt a paragraph
 * only if it starts at 1 or any start is allowed.
 */
package com.elroren.feature.chat

data class ListItemStart(
    val ordered: Boolean,
    val number: Int?,
    val marker: Char,
    val text: String,
    val indent: Int,
    val contentIndent: Int,
) {
    fun isSiblingOf(other: ListItemStart): Boolean =
        ordered == other.ordered && marker == other.marker && indent == other.indent

    fun canInterruptParagraph(
        interruptingParagraph: Boolean,
        allowAnyOrderedStart: Boolean,
    ): Boolean =
        !interruptingParagraph || !ordered || allowAnyOrderedStart || number == 1
}
