/*
 * Converts a publish-plugin response, made of a code and a message, to and from a BAM JSON object
 * with the keys "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiPublishPluginResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(this.code),
      "msg" to bamValueOrNull(this.msg),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishPluginResponse? {
      if (json == null) return null
      return DeveloperApiPublishPluginResponse(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
