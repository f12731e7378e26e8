/*
 * Wraps the template white-list config reply as a code, a message and a nested config object,
 * serialising to and from BamValue under the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetTemplateWhiteListConfigResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiTemplateWhiteListConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetTemplateWhiteListConfigResponse? {
            if (json == null) return null
            // The data field goes through readObject, whose lambda hands the nested value to
            // PublicApiTemplateWhiteListConfig.fromJson; a null json returns null before any field
            // is read.
            return PublicApiGetTemplateWhiteListConfigResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { PublicApiTemplateWhiteListConfig.fromJson(it) }
            )
        }
    }
}
