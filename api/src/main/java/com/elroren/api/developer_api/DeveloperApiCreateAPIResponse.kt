/*
 * Carries the result of creating an API (a code, a message and the new api_id) and converts it to
 * and from a BamValue object through matching keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiCreateAPIResponse(
  val code: String? = null,
  val msg: String? = null,
  val apiId: String? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String but is written with bamInt64NumberOrNull and read with readInt64,
   * unlike msg and api_id.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "api_id" to bamValueOrNull(apiId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateAPIResponse? = json?.let { DeveloperApiCreateAPIResponse(
    code = readInt64(it.fields["code"]),
    msg = readString(it.fields["msg"]),
    apiId = readString(it.fields["api_id"]),
  ) }
  }
}
