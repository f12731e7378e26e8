/*
 * Wraps the reply to the partner-tag query as an optional code, message and
 * AdminApiGetPartnerTagData payload. toJson and fromJson share the keys code, message and data,
 * and fromJson decodes the payload by handing the nested object to
 * AdminApiGetPartnerTagData.fromJson inside readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetPartnerTagResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: AdminApiGetPartnerTagData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    public companion object {
        // A null json gives a null response. Each field is read on its own, so a missing key
        // affects only that field.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPartnerTagResponse? = json?.let {
            AdminApiGetPartnerTagResponse(
                code = (it.fields["code"]).readDouble(),
                message = (it.fields["message"]).readString(),
                `data` = (it.fields["data"]).readObject { value -> AdminApiGetPartnerTagData.fromJson(value) },
            )
        }
    }
}
