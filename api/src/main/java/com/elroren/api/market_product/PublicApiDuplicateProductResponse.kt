/*
 * Wraps the reply to a duplicate-product call as a numeric code, a message and an optional
 * PublicApiDuplicateProductData payload. fromJson hands the nested data object to
 * PublicApiDuplicateProductData.fromJson, and toJson writes it back through bamValueOrNull.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiDuplicateProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiDuplicateProductData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDuplicateProductResponse? =
            json?.let {
                PublicApiDuplicateProductResponse(
                    code = it.fields["code"].readDouble(),
                    message = it.fields["message"].readString(),
                    data = it.fields["data"].readObject { value -> PublicApiDuplicateProductData.fromJson(value) }
                )
            }
    }
}
