/*
 * Holds the preview id carried inside a preview-id response, mapped to and from a BamValue object
 * under the single key preview_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiGetFeaturedProductPreviewIDData(
    val previewId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_id" to previewId.bamValueOrNull()
    )

    companion object {
        // Returns null when json is null, so callers must handle a null result.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductPreviewIDData? = json?.let {
            AdminApiGetFeaturedProductPreviewIDData(
                previewId = it.fields["preview_id"].readString()
            )
        }
    }
}
