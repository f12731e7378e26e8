/*
 * Wraps a product category list reply in a numeric code, a message and the nested
 * PublicApiGetProductCategoryListData, and maps it to and from a BamValue object. fromJson passes
 * the data key through readObject to that class's fromJson, so nested parsing follows its rules.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetProductCategoryListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetProductCategoryListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // A null object yields null, and otherwise the three keys are read independently of one
        // another.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductCategoryListResponse? {
            if (json == null) return null
            return PublicApiGetProductCategoryListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> PublicApiGetProductCategoryListData.fromJson(value) },
            )
        }
    }
}
