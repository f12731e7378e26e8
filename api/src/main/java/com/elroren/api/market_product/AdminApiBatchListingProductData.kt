/*
 * Holds the batch listing result as an untyped map of BamValue entries, so callers must look
 * inside its fields themselves.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class AdminApiBatchListingProductData(
    val batchLisingRes: Map<String, BamValue>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "batch_lising_res" to bamValueOrNull(batchLisingRes),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiBatchListingProductData? {
            if (json == null) return null
            return AdminApiBatchListingProductData(
                batchLisingRes = readJsonObject(json.fields["batch_lising_res"]),
            )
        }
    }
}
