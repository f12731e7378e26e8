/*
 * Converts an upgrade guide response envelope, a numeric code, a message and nested guide data, to
 * and from a BamValue object tree with the same keys both ways.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentUpgradeGuideResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: CozeAgentUpgradeGuideData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(value = this.code),
      "msg" to bamValueOrNull(value = this.msg),
      "data" to bamValueOrNull(value = this.data)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeGuideResponse? {
      return if (json == null) null else CozeAgentUpgradeGuideResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value -> CozeAgentUpgradeGuideData.fromJson(value) }
      )
    }
  }
}
