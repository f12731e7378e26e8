/*
 * Holds the converted file's URL from a convert-file reply and maps it to and from a BAM object
 * under the key converted_file_url.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenOpenConvertFileData(
  val convertedFileUrl: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "converted_file_url" to convertedFileUrl.bamValueOrNull(),
  )

  companion object {
    // A null input yields null rather than an empty instance.
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileData? = json?.let {
      OpenOpenConvertFileData(
        convertedFileUrl = it.fields["converted_file_url"].readString(),
      )
    }
  }
}
