/*
 * Holds the code and message returned after a product subsidy config is set, converting them to
 * and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetProductSubsidyConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductSubsidyConfigResponse? {
            if (json == null) return null
            // Arguments go in constructor order, code first and then message, and a null json
            // returns null before any field is read.
            return AdminApiSetProductSubsidyConfigResponse(
                readDouble(json.fields["code"]), readString(json.fields["message"])
            )
        }
    }
}
