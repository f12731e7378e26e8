/*
 * Holds the code and message returned by the industry-category sort call. It maps them to and from
 * a BAM object under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetIndustryCategoryProductSortResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetIndustryCategoryProductSortResponse? {
            // A null object gives null; otherwise both fields are read, each through its own
            // helper.
            if (json == null) return null
            return AdminApiSetIndustryCategoryProductSortResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
