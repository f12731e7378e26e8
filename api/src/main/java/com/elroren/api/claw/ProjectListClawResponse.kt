/*
 * Wraps a response of code, message and a nested ProjectListClawResponseData, and converts it to
 * and from a BamValue object. The nested part is decoded by that type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectListClawResponse (
  val code: Double? = null,
  val msg: String? = null,
  val data: ProjectListClawResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): ProjectListClawResponse? {
      if (json == null) {
        return null
      }
      // code is read as a Double and msg as a String. data is passed through readObject to
      // ProjectListClawResponseData.fromJson.
      return ProjectListClawResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { ProjectListClawResponseData.fromJson(it) },
      )
    }
  }
}
