/*
 * Maps a response made of a free-form data object, a numeric code and a message to and from a
 * BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ProjectCheckUserFeatureResponse(
  val data: Map<String, BamValue>? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectCheckUserFeatureResponse? {
      if (json == null) return null
      return ProjectCheckUserFeatureResponse(
        json.fields["data"].readJsonObject(),
        json.fields["code"].readDouble(),
        json.fields["msg"].readString()
      )
    }
  }
}
