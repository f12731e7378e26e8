/*
 * Lists seven states an archive job can be in, Unknown included.
 */
package com.elroren.domain.file

enum class DriveArchiveJobStatus {
    Pending,
    Running,
    Succeeded,
    Failed,
    Rejected,
    Expired,
    Unknown,
}
