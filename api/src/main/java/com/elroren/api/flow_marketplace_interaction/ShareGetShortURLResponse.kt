/*
 * Mirrors the share-link response envelope for the short-URL call. It holds code, msg and a data
 * object, and it hands parsing of that data object to ShareGetShortURLData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShareGetShortURLResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ShareGetShortURLData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
  companion object {
    // A null input returns null. Otherwise, each field is read from its own key, and data is
    // passed through readObject to ShareGetShortURLData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShortURLResponse? = if (json == null) null else ShareGetShortURLResponse(
      code = json.fields["code"].readDouble(),
      msg = json.fields["msg"].readString(),
      data = json.fields["data"].readObject { ShareGetShortURLData.fromJson(it) },
    )
  }
}
