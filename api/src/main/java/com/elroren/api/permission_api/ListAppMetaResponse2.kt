/*
 * Models the app-metadata reply as a code, a message and a nested OpenapiListAppMetaResponseData,
 * converting it to and from a BAM object. fromJson mirrors toJson key for key and hands the data
 * object to that type's own fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ListAppMetaResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListAppMetaResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null json maps to a null response, not to one with every field null.
    public fun fromJson(json: ObjectValue?): ListAppMetaResponse2? = json?.let {
      ListAppMetaResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { OpenapiListAppMetaResponseData.fromJson(it) },
      )
    }
  }
}
