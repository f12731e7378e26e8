/*
 * Holds the name, path and URL of an uploaded file block and converts them to and from a BamValue
 * object with snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientUploadFileBlockDetail(
  val fileName: String? = null,
  val filePath: String? = null,
  val url: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file_name" to bamValueOrNull(fileName),
    "file_path" to bamValueOrNull(filePath),
    "url" to bamValueOrNull(url),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientUploadFileBlockDetail? {
      // A null object gives null. Otherwise each field is read under the same key toJson writes,
      // so the two lists of keys must change together.
      if (json == null) return null
      return ClientUploadFileBlockDetail(
        fileName = readString(json.fields["file_name"]),
        filePath = readString(json.fields["file_path"]),
        url = readString(json.fields["url"]),
      )
    }
  }
}
