/*
 * Holds the reply to a set-product-label-sort call, an optional numeric code and message, and
 * turns it to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetProductLabelSortResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Both fields go out under the same keys that fromJson reads, "code" and "message", so
     * renaming a key means editing both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductLabelSortResponse? {
            if (json == null) {
                return null
            }
            return AdminApiSetProductLabelSortResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
