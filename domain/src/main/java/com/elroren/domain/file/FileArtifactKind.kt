/*
 * The kinds of artifact a file entry can be, from a regular file to presentation types.
 */
package com.elroren.domain.file

enum class FileArtifactKind {
    RegularFile,
    CozeWebDocument,
    CozeWebPresentation,
    ImagePresentation,
}
