/*
 * Holds the code and message returned after a product recommend config is set, mapping them to and
 * from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetProductRecommendConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductRecommendConfigResponse? {
            if (json == null) return null
            // A null json gives null; otherwise code is read as a Double and message as a String.
            return AdminApiSetProductRecommendConfigResponse(
                readDouble(json.fields["code"]), readString(json.fields["message"])
            )
        }
    }
}
