package com.elroren.domain.file

/**
 * Strategy for a same-name conflict when uploading to the drive.
 */
enum class DriveUploadConflictStrategy {
    Replace,

    KeepBoth,
}
