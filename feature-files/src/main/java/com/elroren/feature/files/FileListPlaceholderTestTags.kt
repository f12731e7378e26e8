/*
 * Gives each placeholder kind a fixed test tag and adds a separate Retry tag; because the when is
 * exhaustive, adding a kind requires adding its tag here.
 */
package com.elroren.feature.files

internal object FileListPlaceholderTestTags {
    fun placeholder(kind: FileListPlaceholderKind): String = when (kind) {
        FileListPlaceholderKind.Loading -> "file-list-placeholder-loading"
        FileListPlaceholderKind.Error -> "file-list-placeholder-error"
        FileListPlaceholderKind.Empty -> "file-list-placeholder-empty"
    }

    const val Retry: String = "file-list-placeholder-retry"
}
