/*
 * Models an upload response made of nested data, a numeric code and a message. It converts to and
 * from a BAM object under the keys "data", "code" and "msg", and both directions use the same
 * keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUploadFileResponse(
    val `data`: ProjectUploadFileData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "data" to `data`.bamValueOrNull(),
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileResponse? =
        if (json == null) {
          null
        } else {
          ProjectUploadFileResponse(
              `data` = json.fields["data"].readObject { ProjectUploadFileData.fromJson(it) },
              code = json.fields["code"].readDouble(),
              msg = json.fields["msg"].readString(),
          )
        }
  }
}
