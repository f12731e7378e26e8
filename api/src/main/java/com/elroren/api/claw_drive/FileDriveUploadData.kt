/*
 * Holds what an upload returns, an optional file and an optional folder node, and maps it to and
 * from a BamValue object, handing the two nested objects to FileFile.fromJson and
 * FileFileNode.fromJson when parsing.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileDriveUploadData(
  val file: FileFile? = null,
  val folder: FileFileNode? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file" to file.bamValueOrNull(),
    "folder" to folder.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadData? = json?.let {
      FileDriveUploadData(
      file = it.fields["file"].readObject { value -> FileFile.fromJson(value) },
      folder = it.fields["folder"].readObject { value -> FileFileNode.fromJson(value) },
      )
    }
  }
}
