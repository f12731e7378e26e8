/*
 * Holds a reply made of a numeric code, a message and a nested data object, and converts it to and
 * from a BAM object. toJson and fromJson use the same three keys, so renaming one means changing
 * both.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ListAppInstallationsResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListAppInstallationsResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null json yields null rather than an empty response.
    public fun fromJson(json: ObjectValue?): ListAppInstallationsResponse2? = json?.let {
      ListAppInstallationsResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { OpenapiListAppInstallationsResponseData.fromJson(it) },
      )
    }
  }
}
