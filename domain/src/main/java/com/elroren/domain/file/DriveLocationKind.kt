/*
 * Separates the drive root from any other folder that a DriveLocation can point to.
 */
package com.elroren.domain.file

enum class DriveLocationKind {
    Root,

    Folder,
}
