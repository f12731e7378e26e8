/*
 * Wraps a call result as a numeric code, a message and an optional PublicApiGetMetaData payload,
 * converting all three to and from a BAM object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetMetaResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: PublicApiGetMetaData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        // A null input gives null. Otherwise the data field is unwrapped with readObject and
        // handed to PublicApiGetMetaData.fromJson, so the nested payload goes through the same
        // parsing as a standalone one.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetMetaResponse? {
            if (json == null) {
                return null
            }
            return PublicApiGetMetaResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { PublicApiGetMetaData.fromJson(it) },
            )
        }
    }
}
