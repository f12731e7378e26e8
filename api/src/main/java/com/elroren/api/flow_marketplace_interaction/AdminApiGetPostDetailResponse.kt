/*
 * Wraps the admin post-detail reply as a code, a message and a nested AdminApiGetPostDetailData,
 * and converts it to and from a BamValue object under those three keys. toJson and fromJson must
 * keep the same key names, or a round trip loses fields.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetPostDetailResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val data: AdminApiGetPostDetailData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null object yields null rather than an empty response, and the nested data is built
    // through AdminApiGetPostDetailData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostDetailResponse? = json?.let {
      AdminApiGetPostDetailResponse(
        code = it.fields["code"].readDouble(),
        message = it.fields["message"].readString(),
        data = it.fields["data"].readObject { AdminApiGetPostDetailData.fromJson(it) },
      )
    }
  }
}
