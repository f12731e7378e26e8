/*
 * Adapts a native bridge into a file picker data source in two steps. pickFiles gets entries from
 * the bridge, gives blank names the default "file", and drops entries that have no source, blob or
 * path. hydrateFiles turns those entries into FilePickerFile values, reading the path only when no
 * in-memory source or blob exists.
 */
package com.elroren.inputarea

class NativeFilePickerDataSource(
  private val bridge: NativeFilePickerBridge,
) : FilePickerDataSource {
  override suspend fun pickFiles(): List<FilePickerPickedFile> {
    return bridge.pickFiles(0, false)
      .map { file ->
        file.copy(name = file.name.ifBlank { "file" })
      }
      .filter { file -> file.source != null || file.blob != null || file.path.isNotBlank() }
  }

  override suspend fun hydrateFiles(files: List<FilePickerPickedFile>): List<FilePickerFile> {
    // An entry whose path read returns null or a rejected status is dropped from the result.
    return files.mapNotNull { file ->
      val source = when {
        file.source != null -> NativeFileReadResult(file.source, file.size, file.mimeType)
        file.blob != null -> NativeFileReadResult(file.blob, file.size, file.mimeType)
        // Reads from the path count only when the status is unset (0) or 2xx.
        file.path.isNotBlank() -> bridge.readFile(file.path)?.takeIf { it.status == 0 || it.status in 200..299 }
        else -> null
      } ?: return@mapNotNull null
      // The picked MIME type and a positive picked size take precedence. For example, a picked
      // size of 0 falls back to the size from the read result.
      FilePickerFile(
        source = source.source,
        path = file.path,
        mimeType = file.mimeType.ifBlank { source.mimeType },
        size = if (file.size > 0) file.size else source.size,
        name = file.name,
      )
    }
  }
}
