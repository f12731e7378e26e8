/*
 * Holds an optional list of UI preview types for a project, written under preview_types with
 * bamValueOrNull and read back with readList, which maps each element through
 * ProductCommonUIPreviewType.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

data class AdminApiProjectExtraInfo(
    val previewTypes: List<ProductCommonUIPreviewType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_types" to bamValueOrNull(previewTypes),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiProjectExtraInfo? {
            // Null input returns null.
            if (json == null) return null
            return AdminApiProjectExtraInfo(
                previewTypes = readList(json.fields["preview_types"]) { value -> ProductCommonUIPreviewType.fromJson(value) },
            )
        }
    }
}
