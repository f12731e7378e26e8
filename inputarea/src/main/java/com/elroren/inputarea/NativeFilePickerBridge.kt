/*
 * Native hook for picking files and for reading one file by its path.
 */
package com.elroren.inputarea

interface NativeFilePickerBridge {
  suspend fun pickFiles(limit: Int = 0, readData: Boolean = false): List<FilePickerPickedFile>
  suspend fun readFile(path: String): NativeFileReadResult
}
