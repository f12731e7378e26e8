/*
 * Wraps the reply to a parameter-template request: the template data plus code and msg, converted
 * to and from a BamValue object, with data built by
 * ModelGetCustomModelParameterTemplateData.fromJson and its list of ModelParameter entries.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetCustomModelParameterTemplateResponse(
  val data: ModelGetCustomModelParameterTemplateData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * As in the list response, code uses the Int64 helpers in both directions while msg uses the
   * string ones.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelParameterTemplateResponse? {
      if (json == null) return null
      return ModelGetCustomModelParameterTemplateResponse(
        data = json.fields["data"].readObject { ModelGetCustomModelParameterTemplateData.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString()
      )
    }
  }
}
