/*
 * Converts the mini program preview reply to and from a BamValue object. It uses the same three
 * keys, code, msg and data, in both directions. The nested data object is handed to
 * PublicDeployGetMiniProgramPreviewData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetMiniProgramPreviewResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployGetMiniProgramPreviewData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )

  companion object {
    // A null object gives null. Otherwise each property comes from the reader for its key, and a
    // key that is absent hands that reader null.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMiniProgramPreviewResponse? =
      json?.let {
        PublicDeployGetMiniProgramPreviewResponse(
          code = it.fields["code"].readDouble(),
          msg = it.fields["msg"].readString(),
          data = it.fields["data"].readObject { value -> PublicDeployGetMiniProgramPreviewData.fromJson(value) },
        )
      }
  }
}
