/*
 * Names three placeholder kinds, each of which FileListPlaceholderTestTags maps to its own test
 * tag.
 */
package com.elroren.feature.files

enum class FileListPlaceholderKind {
    Loading,
    Error,
    Empty,
}
