/*
 * Records a changed text span: its old start, old end and new end.
 */
package com.elroren.inputarea

internal data class TextChangeRange(
    val previousStart: Int,
    val previousEnd: Int,
    val nextEnd: Int
)
