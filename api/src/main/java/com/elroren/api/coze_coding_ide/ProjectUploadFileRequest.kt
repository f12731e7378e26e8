/*
 * Carries an upload request's content type and raw bytes and converts it to and from a BAM object.
 * The "Content-Type" key is spelled differently from the property name, and toJson and fromJson
 * must both use it.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class ProjectUploadFileRequest(val contentType: String? = null, val data: ByteArray? = null) :
    BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "Content-Type" to contentType.bamValueOrNull(),
          "data" to data.bamValueOrNull(),
      )

  companion object {
    // A null object yields null rather than a request with every field empty.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileRequest? =
        if (json == null) {
          null
        } else {
          ProjectUploadFileRequest(
              contentType = json.fields["Content-Type"].readString(),
              data = json.fields["data"].readBinary(),
          )
        }
  }
}
