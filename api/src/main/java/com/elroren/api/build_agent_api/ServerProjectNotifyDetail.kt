/*
 * Wraps one payload string for a project notification, writing and reading it under the payload
 * key of a BamValue object. Passing a null object to fromJson returns null.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerProjectNotifyDetail(
  val payload: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "payload" to bamValueOrNull(payload)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerProjectNotifyDetail? =
      if (json == null) null else {
        ServerProjectNotifyDetail(
          payload = json.fields["payload"].readString()
        )
      }
  }
}
