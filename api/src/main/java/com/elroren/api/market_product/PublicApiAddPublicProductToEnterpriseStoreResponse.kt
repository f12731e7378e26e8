/*
 * Response to the add-to-enterprise-store request: a numeric code and a message, stored under the
 * keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiAddPublicProductToEnterpriseStoreResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    /**
     * code is a Double, so it is written and read as a floating-point number. For example, an
     * integer code of 0 is held as 0.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiAddPublicProductToEnterpriseStoreResponse? {
            // A null object yields null, not a response with a null code.
            if (json == null) return null
            return PublicApiAddPublicProductToEnterpriseStoreResponse(
                code = (json.fields["code"]).readDouble(),
                message = (json.fields["message"]).readString(),
            )
        }
    }
}
