/*
 * Converts a delete-API response's code and msg to and from a BamValue object under the same two
 * keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDeleteAPIResponse(val code: String? = null, val msg: String? = null) : BamJsonSerializable {
  /**
   * The String code is written through bamInt64NumberOrNull, and fromJson reads it with readInt64,
   * so a change to its wire type touches both.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteAPIResponse? = json?.let {
      DeveloperApiDeleteAPIResponse(
          code = json.fields["code"].readInt64(),
          msg = json.fields["msg"].readString(),
      )
    }
  }
}
