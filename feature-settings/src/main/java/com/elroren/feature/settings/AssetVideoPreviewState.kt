/*
 * Groups an asset file with its URL and title, visible only within this file.
 */
package com.elroren.feature.settings

private data class AssetVideoPreviewState(
    val file: AssetDetailFile,
    val url: String,
    val title: String,
)
