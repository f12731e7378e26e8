/*
 * Converts a copy-agent reply to and from the Bam JSON tree. toJson builds one object with three
 * keys, and fromJson reads the same keys back, passing the nested agentData object on to
 * DeveloperApiAgentData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiCopyAgentResponse(
  val code: String? = null,
  val msg: String? = null,
  val agentData: DeveloperApiAgentData? = null,
) : BamJsonSerializable {
  /**
   * code is a String in Kotlin but is written as a 64-bit integer number, which is why fromJson
   * reads it with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "agentData" to bamValueOrNull(agentData),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyAgentResponse? {
      if (json == null) return null
      return DeveloperApiCopyAgentResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        agentData = readObject(json.fields["agentData"]) { DeveloperApiAgentData.fromJson(it) },
      )
    }
  }
}
