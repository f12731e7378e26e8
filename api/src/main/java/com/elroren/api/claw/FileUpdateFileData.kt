/*
 * Wraps one optional FileFile under the key file, building it on read through FileFile.fromJson
 * and writing it back through bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileUpdateFileData(
  val file: FileFile? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("file" to bamValueOrNull(this.file))

  companion object {
    // Null input yields null, not an object with a null file.
    fun fromJson(json: BamValue.ObjectValue?): FileUpdateFileData? {
      if (json == null) return null
      return FileUpdateFileData(file = readObject(json.fields["file"]) { FileFile.fromJson(it) })
    }
  }
}
