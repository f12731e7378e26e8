/*
 * Fixed set of four categories used to tag documents and favorites.
 */
package com.elroren.feature.files

enum class FilesDocumentKind {
    Doc,
    Image,
    Audio,
    Code,
}
