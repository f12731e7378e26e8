/*
 * Full reply to a card template deletion: code, msg and a nested data object holding the success
 * flag. fromJson decodes the nested object by handing it to
 * DeveloperApiDeleteCardTemplateData.fromJson, and toJson writes the same three keys, so writing
 * and reading use one shape.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiDeleteCardTemplateResponse(
  val code: String? = null,
  val msg: String? = null,
  val `data`: DeveloperApiDeleteCardTemplateData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // As in the other responses, the String code goes through the int64 helper to mirror readInt64
    // in fromJson.
    return bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.`data`)
    )
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteCardTemplateResponse? {
      if (json == null) return null
      // data is decoded through readObject with the nested type's fromJson.
      return DeveloperApiDeleteCardTemplateResponse(
          code = json.fields["code"].readInt64(),
          msg = json.fields["msg"].readString(),
          `data` = json.fields["data"].readObject { DeveloperApiDeleteCardTemplateData.fromJson(it) }
      )
    }
  }
}
