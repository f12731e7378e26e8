/*
 * Picking happens in two suspending steps: pickFiles returns raw picks, then hydrateFiles resolves
 * them into complete file records.
 */
package com.elroren.inputarea

interface FilePickerDataSource {
  suspend fun pickFiles(): List<FilePickerPickedFile>

  suspend fun hydrateFiles(files: List<FilePickerPickedFile>): List<FilePickerFile>
}
