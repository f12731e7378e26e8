/*
 * Carries the optional AdminApiProductInfo payload of an in-review product detail reply under the
 * "product_info" key. fromJson yields null only for a null object and passes the nested field to
 * AdminApiProductInfo.fromJson through readObject.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiGetInReviewProductDetailData(
    val productInfo: AdminApiProductInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_info" to bamValueOrNull(productInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetInReviewProductDetailData? =
            json?.let {
                AdminApiGetInReviewProductDetailData(
                    productInfo = readObject(it.fields["product_info"]) { value -> AdminApiProductInfo.fromJson(value) },
                )
            }
    }
}
