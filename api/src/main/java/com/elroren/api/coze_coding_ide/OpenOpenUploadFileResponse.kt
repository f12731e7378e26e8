/*
 * Wraps an upload reply whose only field is the nested OpenOpenUploadFileData under data.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenOpenUploadFileResponse(
  val data: OpenOpenUploadFileData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
  )

  companion object {
    // A null json yields null, and the data object is decoded by OpenOpenUploadFileData.fromJson
    // through readObject.
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileResponse? = json?.let {
      OpenOpenUploadFileResponse(
        data = it.fields["data"].readObject { value -> OpenOpenUploadFileData.fromJson(value) },
      )
    }
  }
}
