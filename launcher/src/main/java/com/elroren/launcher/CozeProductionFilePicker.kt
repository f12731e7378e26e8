package com.elroren.launcher

import com.elroren.domain.file.DriveUploadFile
import com.elroren.feature.files.FilesFavoritePickKind
import com.elroren.feature.files.FilesPickedFavorite
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozePickFilesRequest
import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.concurrent.CancellationException

/**
 * Presents the platform picker and reads the first chosen file into a favorite payload.
 *
 * The receiver is the assembled product runtime owning the file-pick contract.
 *
 * @param kind picker flavor requested by the feature message.
 * @return the picked favorite with its bytes, or null when nothing was picked.
 */
internal suspend fun CozeRuntimeDepend.pickProductionFavorite(
  kind: FilesFavoritePickKind,
): FilesPickedFavorite? {
  // Step 1: Map the business picker shape to the MIME patterns passed to the picker.
  val extensions = when (kind) {
    FilesFavoritePickKind.File -> listOf("*/*")
    FilesFavoritePickKind.Image -> listOf("image/*")
  }
  // Step 2: Present the platform picker and take exactly the first confirmed reference.
  val picked = file.pickFiles(
    CozePickFilesRequest(allowedExtensions = extensions, allowMultiple = false),
  )?.firstOrNull() ?: return null
  // Step 3: Read the picked file's bytes into the result.
  return FilesPickedFavorite(
    fileName = picked.name.ifBlank { "未命名文件" },
    bytes = file.readBytes(picked) ?: return null,
    mimeType = picked.mimeType,
  )
}

/**
 * Picks production bytes and routes image picker failures to the caller-supplied reporter.
 *
 * @param runtime assembled product runtime owning the file-pick contract.
 * @param kind picker flavor requested by the feature message.
 * @param slardar reporter that receives image picker failures.
 */
internal suspend fun pickProductionFavoriteWithDiagnostics(
  runtime: CozeRuntimeDepend,
  kind: FilesFavoritePickKind,
  slardar: CozeSlardarReporter,
): FilesPickedFavorite? {
  try {
    return runtime.pickProductionFavorite(
      kind = kind,
    )
  } catch (cause: CancellationException) {
    // Cancellation is rethrown before the general catch, so a cancelled pick is never reported as
    // an image failure.
    throw cause
  } catch (cause: Throwable) {
    // Only image picks are reported; a failed file pick reaches the caller with no report.
    if (kind == FilesFavoritePickKind.Image) {
      slardar.error(
        message = FAVORITE_IMAGE_PICK_FAILURE_MESSAGE,
        error = cause,
        categories = mapOf(
          "module" to "files",
          "scene" to "favorite_add",
          "operation" to "pick_image",
        ),
      )
    }
    // Reporting never swallows the failure: the same throwable is rethrown after the report.
    throw cause
  }
}

/**
 * Picks production files for Drive custom upload through the runtime-owned picker contract.
 *
 * The receiver is the assembled product runtime owning the pickers.
 *
 * @param imagesOnly whether the picker should offer only images.
 * @return the selected Drive upload files in delivery order.
 * @throws IllegalArgumentException when the runtime exposes a file size above the Drive limit.
 */
internal suspend fun CozeRuntimeDepend.pickProductionDriveFiles(
  imagesOnly: Boolean,
): List<DriveUploadFile> {
  // Step 1: Request a multi-selection through the platform picker.
  val picked = file.pickFiles(
    CozePickFilesRequest(
      allowedExtensions = listOf(if (imagesOnly) "image/*" else "*/*"),
      allowMultiple = true,
    ),
  )
  // Step 2: Convert runtime references into domain input without materializing bytes.
  return picked.orEmpty().map { reference ->
    val sizeBytes = reference.sizeBytes
    // 500 MB per-file upload limit.
    require(sizeBytes == null || sizeBytes <= 524_288_000L) {
      "文件过大，无法上传，单个文件最大 500MB"
    }
    // An unknown size passes the limit check above (524_288_000 = 500 × 1024 × 1024 bytes) and is
    // stored as 0L, so a zero here may mean the size was not known.
    DriveUploadFile(
      name = reference.name.ifBlank { "未命名文件" },
      mimeType = reference.mimeType,
      sourceUri = reference.uri,
      sourceLocalPath = reference.localPath,
      sizeBytes = reference.sizeBytes ?: 0L,
    )
  }
}

/** Diagnostic message for image picker Slardar observations. */
internal const val FAVORITE_IMAGE_PICK_FAILURE_MESSAGE = "[AddFavoriteContent] Pick images failed"
