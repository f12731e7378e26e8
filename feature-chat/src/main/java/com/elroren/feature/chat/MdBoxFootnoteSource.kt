/*
 * Holds a footnote source's label and url together with integer start and end values.
 */
package com.elroren.feature.chat

data class MdBoxFootnoteSource(
    val label: String,
    val url: String,
    val start: Int,
    val end: Int,
)
