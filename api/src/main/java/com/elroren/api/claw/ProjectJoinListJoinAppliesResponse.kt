/*
 * Wraps a response of code, message and nested data, and converts it to and from a BamValue
 * object. The nested data is decoded by delegating to ProjectJoinListJoinAppliesData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectJoinListJoinAppliesResponse (
  val code: Double? = null,

  val msg: String? = null,

  val data: ProjectJoinListJoinAppliesData? = null,
) : BamJsonSerializable {
  /**
   * data goes to bamValueOrNull as a whole object, the mirror of the readObject call in fromJson.
   */
  override fun toJson(): ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): ProjectJoinListJoinAppliesResponse? {
      if (json == null) {
        return null
      }
      // readObject hands the raw data value to the nested type's own fromJson, so that type's keys
      // decide what data holds.
      return ProjectJoinListJoinAppliesResponse(
        code = readDouble(json.fields["code"]),

        msg = readString(json.fields["msg"]),

        data = readObject(json.fields["data"]) { ProjectJoinListJoinAppliesData.fromJson(it) },
      )
    }
  }
}
