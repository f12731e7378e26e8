/*
 * Carries the share-link reply envelope to and from BamValue: a numeric code, a message and a
 * nested data object. The nested data is parsed by ShareGetShareLinkDataV2.fromJson through
 * readObject, so that type decides its shape.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShareGetShareLinkV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: ShareGetShareLinkDataV2? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
  companion object {
    // A null input returns null instead of a response whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): ShareGetShareLinkV2Response? = if (json == null) null else ShareGetShareLinkV2Response(
      code = json.fields["code"].readDouble(),
      msg = json.fields["msg"].readString(),
      data = json.fields["data"].readObject { ShareGetShareLinkDataV2.fromJson(it) },
    )
  }
}
