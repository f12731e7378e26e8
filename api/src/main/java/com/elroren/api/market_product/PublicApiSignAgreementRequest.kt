/*
 * Request body for signing an agreement, naming a product and an enterprise under the snake_case
 * keys "product_id" and "enterprise_id".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiSignAgreementRequest(
    val productId: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiSignAgreementRequest? = json?.let { PublicApiSignAgreementRequest(
            productId = readInt64(json.fields["product_id"]),
            enterpriseId = readString(json.fields["enterprise_id"]),
        ) }
    }
}
