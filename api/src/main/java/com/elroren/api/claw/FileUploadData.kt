/*
 * Wraps one optional FileFile under the key file, with the same shape as FileUpdateFileData,
 * reading through FileFile.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileUploadData(
  val file: FileFile? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("file" to bamValueOrNull(this.file))

  companion object {
    // A null object yields null instead of an empty wrapper.
    fun fromJson(json: BamValue.ObjectValue?): FileUploadData? {
      if (json == null) return null
      return FileUploadData(file = readObject(json.fields["file"]) { FileFile.fromJson(it) })
    }
  }
}
