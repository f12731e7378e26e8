/*
 * Checks that a recording snapshot points to a regular local file larger than a WAV header, then
 * turns it into an upload descriptor. Each failure comes from the caller's error factory. An
 * empty, unparsable, unreadable or size-less path gives LISTENING_AUDIO_UNAVAILABLE, and a file no
 * bigger than the header gives LISTENING_NO_AUDIO.
 */
@file:JvmName("ListeningMultipartUploadFileKt")

package com.elroren.data.listening

import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingSnapshot
import okio.FileMetadata
import okio.FileSystem
import okio.Path.Companion.toPath

internal fun ListeningRecordingSnapshot.requireReadableWav(
    label: String,
    error: (code: String, message: String) -> ListeningOperationException,
    fileSystem: FileSystem = FileSystem.SYSTEM,
): ListeningMultipartUploadFile {
    val path = localAudioPath.orEmpty().trim().removePrefix("file://").takeIf { it.isNotEmpty() }
        ?: throw error("LISTENING_AUDIO_UNAVAILABLE", "${label}路径为空")
    val filePath = runCatching { path.toPath() }
        .getOrElse { throw error("LISTENING_AUDIO_UNAVAILABLE", "${label}路径无效") }
    // An exception while reading metadata counts as missing metadata, so it ends in the
    // "unreadable" error below.
    val metadata = runCatching { fileSystem.metadataOrNull(filePath) }.getOrNull()
    val regularFile = metadata?.takeIf(FileMetadata::isRegularFile)
        ?: throw error("LISTENING_AUDIO_UNAVAILABLE", "${label}不可读取")
    val fileSize = regularFile.size
        ?: throw error("LISTENING_AUDIO_UNAVAILABLE", "无法读取${label}大小")
    val totalBytes = fileSize
    // A file of exactly 44 bytes holds only the header; a 1,044-byte file gives audioBytes of
    // 1,000.
    if (totalBytes <= WAV_HEADER_BYTES) {
        throw error("LISTENING_NO_AUDIO", "${label}没有可上传的音频数据")
    }
    // Falls back to "listening.wav" when the path's last segment is blank.
    return ListeningMultipartUploadFile(
        name = filePath.name.ifBlank { "listening.wav" },
        path = filePath.toString(),
        audioBytes = totalBytes - WAV_HEADER_BYTES,
    )
}

private const val WAV_HEADER_BYTES = 44L
