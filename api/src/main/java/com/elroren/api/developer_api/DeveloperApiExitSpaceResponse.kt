/*
 * Holds the exit-space reply and converts it to and from a BamValue object under the keys code and
 * msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiExitSpaceResponse(
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * code uses the int64 helpers, bamInt64NumberOrNull here and readInt64 in fromJson, while msg
   * uses the plain value and string helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExitSpaceResponse? = json?.let {
      DeveloperApiExitSpaceResponse(
        code = it.fields["code"].readInt64(),
        msg = it.fields["msg"].readString()
      )
    }
  }
}
