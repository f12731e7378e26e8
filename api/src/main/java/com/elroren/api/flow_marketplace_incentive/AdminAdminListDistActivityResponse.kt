/*
 * Wraps the list-activities reply: a data payload plus a code and a message, converted to and from
 * a BamValue object. The nested data object is passed to AdminAdminListDistActivityData.fromJson,
 * so one call here decodes the whole page of activities.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminAdminListDistActivityResponse(
  public val `data`: AdminAdminListDistActivityData? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  public companion object {
    // A null object gives null, and code is read as a Double to match its declared type.
    public fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistActivityResponse? = json?.let {
      AdminAdminListDistActivityResponse(
        `data` = json.fields["data"].readObject { AdminAdminListDistActivityData.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
