/*
 * Holds the result code and message returned by the set-featured-config call. It converts them to
 * and from a keyed BAM object under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetFeaturedProductConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetFeaturedProductConfigResponse? {
            if (json == null) return null
            return AdminApiSetFeaturedProductConfigResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
