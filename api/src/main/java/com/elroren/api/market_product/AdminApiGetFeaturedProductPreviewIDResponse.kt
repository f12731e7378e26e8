/*
 * Models the reply to the preview-id request with the same code, message and data layout as the
 * list response, but with data typed as AdminApiGetFeaturedProductPreviewIDData.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetFeaturedProductPreviewIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetFeaturedProductPreviewIDData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // A null json returns null; otherwise each key is read on its own, and the nested data
        // object is handed to AdminApiGetFeaturedProductPreviewIDData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductPreviewIDResponse? = json?.let {
            AdminApiGetFeaturedProductPreviewIDResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
                data = it.fields["data"].readObject { value -> AdminApiGetFeaturedProductPreviewIDData.fromJson(value) }
            )
        }
    }
}
