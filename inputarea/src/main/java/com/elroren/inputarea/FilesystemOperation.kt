/*
 * Lists three filesystem access modes: read, write, or both together.
 */
package com.elroren.inputarea

enum class FilesystemOperation {
    Read,
    Write,
    ReadWrite
}
