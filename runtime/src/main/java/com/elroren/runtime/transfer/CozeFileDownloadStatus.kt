/*
 * Lists the four statuses a download state can report.
 */
package com.elroren.runtime.transfer

enum class CozeFileDownloadStatus {
    Running,
    Paused,
    Successful,
    Failed,
}
