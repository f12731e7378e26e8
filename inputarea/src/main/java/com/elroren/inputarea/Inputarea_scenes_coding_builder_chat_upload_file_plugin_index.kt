/*
 * Builds the callbacks a file-reference upload flow uses. One is a pre-upload capacity check that
 * sums the files' sizes and asks a caller-supplied predicate for that project. Another is a
 * factory producing upload plugins bound to one project. The last is a helper turning base64 data
 * URLs into bytes.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.AbstractFileReferenceUploadPlugin
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceBeforeUploadResult
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadResult
import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

fun createOnBeforeUpload(
  projectId: String,
  technicalReporter: FileReferenceTechnicalReporter = FileReferenceTechnicalReporter.None,
  hasProjectUploadCapacity: suspend (projectId: String, requiredBytes: Long) -> Boolean,
): suspend (files: List<ChatInputRawFile>) -> FileReferenceBeforeUploadResult =
  { files ->
    val requiredBytes = files.sumOf { file ->
      file.bytes?.size?.toLong() ?: (file.size ?: 0L)
    }
    val allowed = try {
      hasProjectUploadCapacity(projectId, requiredBytes)
    } catch (cause: CancellationException) {
      throw cause
    } catch (cause: Throwable) {
      technicalReporter.reportSafely(
        FileReferenceTechnicalOperation.CapacityCheck,
        cause,
        projectId,
      )
      // Any other failure is reported and treated as no capacity, so the upload is refused.
      false
    }
    if (!allowed) {
      InputAreaToast.info("沙箱存储容量不足，无法上传文件")
    }
    FileReferenceBeforeUploadResult(allowed)
  }

/**
 * Each call of the returned lambda creates a fresh plugin sharing the same project id, uploader
 * and reporter.
 */
fun createFileReferenceUploadPlugin(
  projectId: String,
  uploadProjectFile: suspend (
    projectId: String,
    fileName: String,
    mimeType: String?,
    bytes: ByteArray,
    onProgress: (Float) -> Unit,
  ) -> FileReferenceUploadResult,
  technicalReporter: FileReferenceTechnicalReporter = FileReferenceTechnicalReporter.None,
): () -> AbstractFileReferenceUploadPlugin =
  { ProjectFileReferenceUploadPlugin(projectId, uploadProjectFile, technicalReporter) }

@OptIn(ExperimentalEncodingApi::class)
internal fun String.decodeCodingDataUrl(): ByteArray? {
  if (!startsWith("data:")) return null
  // Only the text after the first comma is decoded; a missing comma or empty payload gives null.
  val base64 = substringAfter(',', "").ifEmpty { return null }
  // Malformed base64 yields null instead of throwing.
  return runCatching { Base64.decode(base64) }.getOrNull()
}
