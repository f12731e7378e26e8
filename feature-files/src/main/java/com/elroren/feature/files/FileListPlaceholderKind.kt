package com.elroren.feature.files

/**
 * Each kind maps to a distinct test tag in FileListPlaceholderTestTags.
 */
internal enum class FileListPlaceholderKind {
    Loading,
    Error,
    Empty,
}
