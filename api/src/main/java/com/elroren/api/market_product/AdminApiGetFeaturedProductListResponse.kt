/*
 * Models the reply to the featured-product list query as an optional numeric code, message and
 * nested data payload, written by toJson and rebuilt by fromJson over the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetFeaturedProductListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetFeaturedProductListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // A null json returns null rather than an all-null response; the data value goes to
        // AdminApiGetFeaturedProductListData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductListResponse? = json?.let {
            AdminApiGetFeaturedProductListResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
                data = it.fields["data"].readObject { value -> AdminApiGetFeaturedProductListData.fromJson(value) }
            )
        }
    }
}
