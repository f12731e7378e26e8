/*
 * Wraps the admin label-list reply as a code, a message and a nested AdminApiGetPostLabelListData,
 * in the same shape as the post-detail response, converting to and from a BamValue object keyed
 * code, message and data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetPostLabelListResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val data: AdminApiGetPostLabelListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null object returns null. Because code is typed Double, a status of 0 is held as 0.0, and
    // data is delegated to AdminApiGetPostLabelListData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostLabelListResponse? = json?.let {
      AdminApiGetPostLabelListResponse(
        code = it.fields["code"].readDouble(),
        message = it.fields["message"].readString(),
        data = it.fields["data"].readObject { AdminApiGetPostLabelListData.fromJson(it) },
      )
    }
  }
}
