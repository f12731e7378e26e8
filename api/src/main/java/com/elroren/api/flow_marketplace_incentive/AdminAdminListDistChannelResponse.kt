/*
 * Wraps the reply to the distribution-channel listing, which holds a nested data object plus a
 * numeric code and a message. It is serialised to and parsed from the same three JSON keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminListDistChannelResponse(
  val `data`: AdminAdminListDistChannelData? = null,

  val code: Double? = null,

  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistChannelResponse? {
      // A null input gives a null response, not an empty one.
      if (json == null) return null
      return AdminAdminListDistChannelResponse(
        `data` = json.fields["data"].readObject { AdminAdminListDistChannelData.fromJson(it) },

        code = json.fields["code"].readDouble(),

        message = json.fields["message"].readString(),

      )
    }
  }
}
