/*
 * Records a ZIP entry's compression method, both sizes and local header offset.
 */
package com.elroren.feature.files

internal data class ZipEntry(
    val method: Int,
    val compressedSize: Int,
    val uncompressedSize: Int,
    val localHeaderOffset: Int,
)
