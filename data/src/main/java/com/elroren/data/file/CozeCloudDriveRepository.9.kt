package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveCheckNameRequest
import com.elroren.api.claw_drive.FileDriveCheckNameType
import com.elroren.api.claw_drive.FileFolderArchiveStatus
import com.elroren.api.claw_drive.FileGetFolderArchiveStatusRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveArchiveJobStatus
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi
) : CloudDriveRepository, CloudDriveUploadGateway {

    override suspend fun getArchiveStatus(jobId: String): Result<DriveArchiveStatus> {
        return try {
            val response = driveApi.getFolderArchiveStatus(FileGetFolderArchiveStatusRequest(archiveId = jobId)).getOrThrow()
            ensureSuccess(response.code, response.msg, "查询打包任务失败")
            // A missing data block or unspecified status maps to Unknown rather than failing the
            // call.
            val status = when (response.data?.status) {
                null,
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSUNSPECIFIED -> DriveArchiveJobStatus.Unknown
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSPENDING -> DriveArchiveJobStatus.Pending
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSRUNNING -> DriveArchiveJobStatus.Running
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSSUCCEEDED -> DriveArchiveJobStatus.Succeeded
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSFAILED -> DriveArchiveJobStatus.Failed
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSREJECTED -> DriveArchiveJobStatus.Rejected
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSEXPIRED -> DriveArchiveJobStatus.Expired
            }
            // Progress arrives as strings; missing or non-numeric values become null, while a
            // missing URL or reason becomes empty.
            Result.success(
                DriveArchiveStatus(
                    status = status,
                    downloadUrl = response.data?.fileUrl.orEmpty(),
                    failReason = response.data?.failReason.orEmpty(),
                    progressCurrent = response.data?.progressCurrent?.toLongOrNull(),
                    progressTotal = response.data?.progressTotal?.toLongOrNull()
                )
            )
        } catch (e: CancellationException) {
            // Cancellation propagates instead of becoming a failed result
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Throws on any failure instead of returning a Result, so callers must catch.
     */
    private suspend fun requireNameAvailable(location: DriveLocation, name: String) {
        // At root the name is checked as a volume name; elsewhere the full joined path is checked
        // inside the volume.
        val response = if (location.kind == DriveLocationKind.Root) {
            driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    type = FileDriveCheckNameType.VOLUMENAME,
                    volumeName = name
                )
            ).getOrThrow()
        } else {
            val volumeId = location.requireVolumeId()
            driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    type = FileDriveCheckNameType.NODEPATH,
                    volumeId = volumeId,
                    itemPaths = listOf(location.folderPath.joinPath(name))
                )
            ).getOrThrow()
        }
        ensureSuccess(response.code, response.msg, "检查云盘名称失败")
        // Only an explicit true counts as a clash; a null duplicated flag passes. The failure is
        // thrown as IllegalStateException carrying a user-facing message.
        check(response.duplicated != true) { "当前路径已经存在同名文件或文件夹，请使用其他名称" }
    }

    /**
     * The extension must carry its own dot: ("report", ".pdf", 2) gives "report (2).pdf".
     */
    private fun keepBothName(stem: String, extension: String, index: Int): String = "$stem ($index)$extension"

    private companion object
}
