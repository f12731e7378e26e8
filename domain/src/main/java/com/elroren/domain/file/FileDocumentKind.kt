/*
 * Four categories a listed document can fall into: documents, images, audio and code.
 */
package com.elroren.domain.file

enum class FileDocumentKind {
    Doc,
    Image,
    Audio,
    Code,
}
