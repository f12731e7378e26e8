/*
 * Font settings for a cell: bold flag and optional text colour value.
 */
package com.elroren.feature.files

internal data class XlsxFontStyle(
    val bold: Boolean = false,
    val textRgb: Long? = null,
)
