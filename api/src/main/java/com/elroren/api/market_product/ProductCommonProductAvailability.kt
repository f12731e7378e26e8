/*
 * Records whether a product is available to the user and converts that record to and from a
 * BamValue object. The nested product_agreement field is built through
 * ProductCommonProductAgreement.fromJson, so reading one availability object also reads its
 * agreement.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ProductCommonProductAvailability(
    val userLevel: Double? = null,
    val needSignAgreement: Boolean? = null,
    val productAgreement: ProductCommonProductAgreement? = null,
    val expectedUnlistingTime: String? = null,
) : BamJsonSerializable {
    /**
     * expectedUnlistingTime is kept as a String in Kotlin but is written with the int64 number
     * helper, and fromJson reads it back with readInt64, so both sides use the same key and
     * encoding.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to bamValueOrNull(userLevel),
        "need_sign_agreement" to bamValueOrNull(needSignAgreement),
        "product_agreement" to bamValueOrNull(productAgreement),
        "expected_unlisting_time" to bamInt64NumberOrNull(expectedUnlistingTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonProductAvailability? {
            if (json == null) return null
            return ProductCommonProductAvailability(
                userLevel = json.fields["user_level"].readDouble(),
                needSignAgreement = json.fields["need_sign_agreement"].readBoolean(),
                productAgreement = json.fields["product_agreement"].readObject { ProductCommonProductAgreement.fromJson(it) },
                expectedUnlistingTime = json.fields["expected_unlisting_time"].readInt64(),
            )
        }
    }
}
