/*
 * A two-field reply record holding a numeric code and a text message, written to and read from a
 * BamValue object under the keys "code" and "message"; toJson and fromJson use the same keys, so a
 * value read back keeps both fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetSkillSetSortResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetSkillSetSortResponse? {
            // A null object gives a null result, not an instance with empty fields.
            if (json == null) return null
            return AdminApiSetSkillSetSortResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
