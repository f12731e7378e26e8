/*
 * Result of a plugin debug run, converted to and from a BamValue object. toJson and fromJson use
 * the same three keys, so an object round-trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiPluginDebugRunResponse(
    val code: String? = null,
    val msg: String? = null,
    val debugResult: String? = null,
) : BamJsonSerializable {
  /**
   * The String code goes out through the 64-bit number writer and comes back through readInt64.
   * The result key is the capitalised DebugResult, unlike the others.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "DebugResult" to bamValueOrNull(debugResult),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginDebugRunResponse? = json?.let {
      DeveloperApiPluginDebugRunResponse(
          code = readInt64(it.fields["code"]),
          msg = readString(it.fields["msg"]),
          debugResult = readString(it.fields["DebugResult"]),
      )
    }

  }
}
