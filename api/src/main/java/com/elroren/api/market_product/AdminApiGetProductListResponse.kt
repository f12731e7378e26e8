/*
 * Maps a product-list reply between a Kotlin value and a BamValue object. toJson writes code,
 * message and data under fixed keys. fromJson reads the same keys back and passes the nested data
 * object to AdminApiGetProductListData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetProductListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetProductListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input yields null rather than an empty response. The key strings here must match
        // those in toJson, or a round trip loses fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductListResponse? = json?.let {
            AdminApiGetProductListResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["message"]),
                readObject(it.fields["data"]) { value -> AdminApiGetProductListData.fromJson(value) }
            )
        }
    }
}
