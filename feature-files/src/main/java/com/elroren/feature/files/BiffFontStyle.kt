/*
 * Holds a BIFF font's bold flag and an optional textRgb value.
 */
package com.elroren.feature.files

private data class BiffFontStyle(
    val bold: Boolean = false,
    val textRgb: Long? = null
)
