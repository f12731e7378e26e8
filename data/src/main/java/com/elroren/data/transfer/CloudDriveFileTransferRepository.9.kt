package com.elroren.data.transfer

import android.os.SystemClock
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonValueOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

class CloudDriveFileTransferRepository(
    private val driveRepository: DriveRepository,
    private val volumeApi: DriveVolumeApi,
    private val driveFileRelinkStore: DriveFileRelinkStore,
    private val uploadRecordStore: UploadRecordStore,
    private val uploadStagingStore: UploadStagingStore,
    private val readApiConfig: () -> RustApiConfig,
    private val maxActiveUploads: Int,
) : FileTransferRepository {
    private val state = MutableStateFlow(
        UploadRepositoryState(records = uploadRecordStore.currentRecords()),
    )
    /**
     * The counter starts at the boot-relative clock and is shared by every id, e.g. now=1000 with
     * the counter at 5000 gives "upload-1000-5001".
     */
    private val sequence = MutableStateFlow(SystemClock.elapsedRealtime())

    data class PersistenceRequest(
        val records: List<UploadRecord>,
        val revision: Long,
        val completion: CompletableDeferred<Unit>? = null,
    )

    // Staged file names still referenced by records, staging runs or the explicit retain list.
    private fun currentRetainedManagedStageNames(): Set<String> {
        val snapshot = state.value
        return snapshot.records
            .mapNotNullTo(mutableSetOf()) { record -> record.stagedName.takeIf(String::isNotBlank) }
            .plus(snapshot.stagingRuns.keys.map { taskId -> "$taskId.stage" })
            .plus(snapshot.retainedManagedStageNames)
    }

    // Atomically advances the sequence so every task id is unique.
    private fun nextTaskId(now: Long): String {
        while (true) {
            val current = sequence.value
            val next = current + 1L
            if (sequence.compareAndSet(current, next)) {
                return "upload-$now-$next"
            }
        }
    }

    private fun loadRecords(rawValue: String?): List<UploadRecord> {
        // Null, unparseable or non-array input yields an empty list, and non-object array items
        // are skipped.
        val array = parseDataJsonValueOrNull(rawValue.orEmpty()) as? DataJsonValue.ArrayValue
            ?: return emptyList()
        return array.values.mapNotNull { item -> (item as? DataJsonValue.ObjectValue)?.toUploadRecord() }
    }

    private fun DataJsonValue.ObjectValue.toUploadRecord(): UploadRecord? {
        // Records with a blank id or an unknown location kind are dropped entirely rather than
        // restored with defaults.
        val id = stringValue("id").orEmpty().takeIf(String::isNotBlank) ?: return null
        val locationKind = stringValue("location_kind")
            ?.let { runCatching { DriveLocationKind.valueOf(it) }.getOrNull() }
            ?: return null
        return UploadRecord(
            task = FileTransferTask(
                id = id,
                name = stringValue("name").orEmpty(),
                sizeText = stringValue("size_text").orEmpty(),
                progress = stringValue("progress")?.toFloatOrNull() ?: 0f,
                status = stringValue("status")
                    ?.let { runCatching { FileTransferStatus.valueOf(it) }.getOrNull() }
                    ?: FileTransferStatus.Failed,
                type = FileTransferType.Upload,
                speedText = stringValue("speed_text").orEmpty(),
                errorMessage = stringValue("error_message").orEmpty(),
                completedAtText = stringValue("completed_at_text").orEmpty(),
                completedAtMillis = stringValue("completed_at_millis")?.toLongOrNull() ?: 0L,
                updatedAtMillis = stringValue("updated_at_millis")?.toLongOrNull() ?: 0L,
                fileUrl = stringValue("file_url").orEmpty(),
                thumbnailUrl = stringValue("thumbnail_url").orEmpty(),
                mimeType = stringValue("task_mime_type").orEmpty()
                    .ifBlank { stringValue("mime_type").orEmpty() },
                localUri = stringValue("local_uri").orEmpty(),
                retryAvailable = stringValue("retry_available")?.toBooleanStrictOrNull()
                    ?: stringValue("staged_name").orEmpty().isNotBlank(),
            ),
            location = DriveLocation(
                kind = locationKind,
                folderPath = stringValue("folder_path").orEmpty(),
                folderName = stringValue("folder_name").orEmpty().takeIf(String::isNotBlank),
                sandboxFolderPath = stringValue("sandbox_folder_path").orEmpty().takeIf(String::isNotBlank),
                volumePrefixPath = stringValue("volume_prefix_path").orEmpty().takeIf(String::isNotBlank),
                volumeId = stringValue("volume_id").orEmpty().takeIf(String::isNotBlank),
            ),
            conflictStrategy = stringValue("conflict_strategy")
                ?.let { runCatching { DriveUploadConflictStrategy.valueOf(it) }.getOrNull() }
                ?: DriveUploadConflictStrategy.Replace,
            mimeType = stringValue("mime_type").orEmpty(),
            sizeBytes = stringValue("size_bytes")?.toLongOrNull() ?: 0L,
            stagedName = stringValue("staged_name").orEmpty(),
        )
    }

    /**
     * An empty list serializes as "[]".
     */
    private fun List<UploadRecord>.toJson(): String =
        joinToString(prefix = "[", postfix = "]") { record -> record.toJson() }

    private fun UploadRecord.toJson(): String = buildString {
        append('{')
        appendJsonField("id", task.id)
        append(',')
        appendJsonField("name", task.name)
        append(',')
        appendJsonField("size_text", task.sizeText)
        append(',')
        // Every field is written as a quoted string, numbers and booleans included; toUploadRecord
        // parses them back with toFloatOrNull, toLongOrNull and toBooleanStrictOrNull, so both
        // sides must change together.
        appendJsonField("progress", task.progress.toString())
        append(',')
        appendJsonField("status", task.status.name)
        append(',')
        appendJsonField("speed_text", task.speedText)
        append(',')
        appendJsonField("error_message", task.errorMessage)
        append(',')
        appendJsonField("completed_at_text", task.completedAtText)
        append(',')
        appendJsonField("completed_at_millis", task.completedAtMillis.toString())
        append(',')
        appendJsonField("updated_at_millis", task.updatedAtMillis.toString())
        append(',')
        appendJsonField("file_url", task.fileUrl)
        append(',')
        appendJsonField("thumbnail_url", task.thumbnailUrl)
        append(',')
        appendJsonField("task_mime_type", task.mimeType)
        append(',')
        appendJsonField("local_uri", task.localUri)
        append(',')
        appendJsonField("retry_available", task.retryAvailable.toString())
        append(',')
        appendJsonField("location_kind", location.kind.name)
        append(',')
        appendJsonField("folder_path", location.folderPath)
        append(',')
        // Null optional location fields are written as empty strings, and toUploadRecord maps
        // blank back to null.
        appendJsonField("folder_name", location.folderName.orEmpty())
        append(',')
        appendJsonField("sandbox_folder_path", location.sandboxFolderPath.orEmpty())
        append(',')
        appendJsonField("volume_prefix_path", location.volumePrefixPath.orEmpty())
        append(',')
        appendJsonField("volume_id", location.volumeId.orEmpty())
        append(',')
        appendJsonField("conflict_strategy", conflictStrategy.name)
        append(',')
        appendJsonField("mime_type", mimeType)
        append(',')
        appendJsonField("size_bytes", sizeBytes.toString())
        append(',')
        appendJsonField("staged_name", stagedName)
        append('}')
    }

    /**
     * Only the value is escaped; field names are fixed literals and must stay free of quotes and
     * backslashes.
     */
    private fun StringBuilder.appendJsonField(name: String, value: String) {
        append('"')
        append(name)
        append("\":\"")
        append(value.jsonEscaped())
        append('"')
    }

    data class ProgressSample(
        val bytes: Long = 0L,
        val timeMillis: Long = 0L,
    )

    private companion object {
        val PERSISTENCE_RETRY_DELAYS_MILLIS = longArrayOf(50L, 200L)
    }
}
