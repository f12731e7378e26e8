/*
 * Carries the paging parameters of the developer voice request, written under page_num and
 * page_size and read back through the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicApiGetDeveloperVoiceRequest(
    val pageNum: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "page_num" to bamValueOrNull(pageNum),
            "page_size" to bamValueOrNull(pageSize),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetDeveloperVoiceRequest? {
            if (json == null) return null
            // Both fields are read with readDouble, so page numbers and sizes are held as Double
            // rather than Int.
            return PublicApiGetDeveloperVoiceRequest(
                readDouble(json.fields["page_num"]),
                readDouble(json.fields["page_size"]),
            )
        }
    }
}
