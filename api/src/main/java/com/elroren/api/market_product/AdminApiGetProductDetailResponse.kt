/*
 * Holds the product-detail reply as code, message and data, and turns it into a BamValue object
 * and back. When reading, the nested "data" object is handed to
 * AdminApiGetProductDetailData.fromJson through readObject, so how it is parsed follows that
 * type's rules.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetProductDetailResponse(val code: Double? = null, val message: String? = null, val `data`: AdminApiGetProductDetailData? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message), "data" to bamValueOrNull(`data`))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductDetailResponse? {
            if (json == null) return null
            // Reads back the same three keys that toJson writes.
            return AdminApiGetProductDetailResponse(readDouble(json.fields["code"]), readString(json.fields["message"]), readObject(json.fields["data"]) { AdminApiGetProductDetailData.fromJson(it) })
        }
    }
}
