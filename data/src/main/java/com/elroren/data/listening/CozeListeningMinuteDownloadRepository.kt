/*
 * Registers a listening minute's requested files with the transfer list, one entry per kind.
 * download hands each kind to prepareFile. Text content is written to the cache and recorded as an
 * already completed download, while files with only a URL become remote download tasks. The first
 * failure ends the call as Result.failure, but entries already registered for earlier kinds stay.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadKind
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRequest
import com.elroren.domain.listening.ListeningMinuteDownloadResult
import com.elroren.domain.listening.ListeningMinuteFile
import com.elroren.domain.listening.ListeningMinuteFileKind
import com.elroren.domain.listening.toTranscriptMarkdown
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.file.CozeFileDirectory
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.file.CozeWriteFileRequest
import java.util.concurrent.CancellationException
import kotlinx.datetime.Clock

class CozeListeningMinuteDownloadRepository(
    private val fileService: CozeFileService,
    private val fileTransferRepository: FileTransferRepository,
    private val currentTimeMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : ListeningMinuteDownloadRepository {
    override suspend fun download(
        request: ListeningMinuteDownloadRequest,
    ): Result<ListeningMinuteDownloadResult> = try {
        require(request.kinds.isNotEmpty()) { "请选择要下载的文件" }
        val startedNames = mutableListOf<String>()
        val handledKinds = linkedSetOf<ListeningMinuteDownloadKind>()
        // Kinds are handled in enum declaration order, not request order, so the registration
        // order and the returned names follow the enum.
        request.kinds
            .sortedBy { it.ordinal }
            .forEach { kind ->
                startedNames += prepareFile(
                    minute = request.minute,
                    agentName = request.agentName,
                    kind = kind,
                )
                handledKinds += kind
            }
        check(startedNames.isNotEmpty()) { "文件下载失败，请稍后重试" }
        Result.success(
            ListeningMinuteDownloadResult(
                savedFileNames = startedNames,
                failedKinds = request.kinds.toSet() - handledKinds,
            ),
        )
    } catch (e: CancellationException) {
        // Cancellation must propagate; every other failure is reported as a Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Picks the minute's file that matches the kind and returns the name registered for it; a
    // missing file or an empty transcript throws, and download turns that into a failure.
    private suspend fun prepareFile(
        minute: ListeningMinute,
        agentName: String,
        kind: ListeningMinuteDownloadKind,
    ): String {
        // A blank minuteId falls back to meetingId: with meetingId m1, kind Transcript and clock
        // 1000 the id is listening-m1-Transcript-1000, which also prefixes the cache name.
        val baseId = minute.minuteId.ifBlank { minute.meetingId }
        val taskId = "listening-$baseId-${kind.name}-${currentTimeMillis()}"
        return when (kind) {
            ListeningMinuteDownloadKind.Minute -> {
                val file = minute.files.firstOrNull { it.kind == ListeningMinuteFileKind.Minute }
                    ?: error("缺少会议纪要文件")
                registerTextOrRemote(taskId, file)
            }

            ListeningMinuteDownloadKind.Transcript -> {
                // The transcript file supplies only the name; the bytes come from the minute's
                // transcript rows rendered by toTranscriptMarkdown, so at least one row must have
                // text.
                require(minute.transcriptRows.any { it.text.isNotBlank() }) { "缺少有效完整转写内容" }
                val file = minute.files.firstOrNull { it.kind == ListeningMinuteFileKind.Transcript }
                    ?: error("缺少完整转写文件")
                // The name is forced to .md and stripped of path parts and unsafe characters, then
                // serves as both the display name and part of the cache name.
                val fileName = file.name.toMarkdownFileName("完整转写.md").toSafeListeningDownloadFileName()
                val cacheName = "$taskId-$fileName"
                val cacheFile = writeBytes(
                    cacheName = cacheName,
                    mimeType = "text/markdown",
                    bytes = minute.toTranscriptMarkdown(agentName).encodeToByteArray(),
                )
                registerCachedFile(taskId, cacheFile, fileName)
            }

            ListeningMinuteDownloadKind.Recording -> {
                val file = minute.files.firstOrNull { it.kind == ListeningMinuteFileKind.Audio }
                    ?: error("缺少会议录音文件")
                registerTextOrRemote(taskId, file)
            }
        }
    }

    // Prefers the inline contentPreview: when it has non-blank text, that text is cached and
    // registered as complete, and any URL is ignored.
    private suspend fun registerTextOrRemote(
        taskId: String,
        file: ListeningMinuteFile,
    ): String {
        val content = file.contentPreview?.takeIf { it.isNotBlank() }
        if (content != null) {
            // For Minute and Recording files alike, a blank name becomes 会议纪要.md and a blank
            // mimeType becomes text/markdown.
            val originalName = file.name.ifBlank { "会议纪要.md" }
            val fileName = originalName.toSafeListeningDownloadFileName()
            val cacheName = "$taskId-$fileName"
            val cacheFile = writeBytes(
                cacheName = cacheName,
                mimeType = file.mimeType.ifBlank { "text/markdown" },
                bytes = content.encodeToByteArray(),
            )
            return registerCachedFile(taskId, cacheFile, fileName)
        }
        // downloadUrl wins over url; each is trimmed, and null or blank counts as absent.
        val remoteUrl = file.downloadUrl?.trim().orEmpty()
            .ifBlank { file.url?.trim().orEmpty() }
        require(remoteUrl.isNotBlank()) { "缺少文件下载地址" }
        // Unlike the cached paths, the queued task keeps the raw name without sanitizing it.
        val name = file.name.ifBlank { "未命名文件" }
        fileTransferRepository.addDownloadTask(
            id = taskId,
            name = name,
            sizeText = file.sizeText,
            fileUrl = remoteUrl,
        )
        return name
    }

    // The cached file is already local, so the task is added as completed with its uri and the
    // mime type reported by the file reference.
    private fun registerCachedFile(
        taskId: String,
        cacheFile: CozeFileRef,
        originalName: String,
    ): String {
        fileTransferRepository.addCompletedDownloadTask(
            id = taskId,
            name = originalName,
            localUri = cacheFile.uri,
            mimeType = cacheFile.mimeType,
        )
        return originalName
    }

    // Writes into the cache directory under a sanitized name; a null reference from the file
    // service becomes an IllegalStateException, which download catches.
    private suspend fun writeBytes(
        cacheName: String,
        mimeType: String,
        bytes: ByteArray,
    ): CozeFileRef = checkNotNull(
        fileService.writeBytes(
            CozeWriteFileRequest(
                directory = CozeFileDirectory.Cache,
                name = cacheName.toSafeListeningDownloadFileName(),
                mimeType = mimeType,
                bytes = bytes,
            ),
        ),
    ) { "旁听文件写入缓存失败" }
}
