/*
 * Holds the reply envelope of the user product list call: an optional numeric code, a message and
 * a nested data object. toJson writes them under fixed keys, and fromJson reads the same keys,
 * handing the nested object to PublicApiGetUserProductListData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserProductListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserProductListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Gives null only for a null json; absent keys are left to the read helpers.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductListResponse? = if (json == null) null else PublicApiGetUserProductListResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetUserProductListData.fromJson(it) },
        )
    }
}
