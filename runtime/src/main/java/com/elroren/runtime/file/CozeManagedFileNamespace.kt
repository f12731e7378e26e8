/*
 * Names managed-file groupings; CloudDriveUploadStage is its one entry.
 */
package com.elroren.runtime.file

enum class CozeManagedFileNamespace {
    CloudDriveUploadStage,
}
