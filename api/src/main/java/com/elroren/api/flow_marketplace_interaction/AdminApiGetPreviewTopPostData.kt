/*
 * Maps a preview-top-post result between Kotlin and the keyed wire object. toJson writes both IDs
 * under snake_case keys, and fromJson reverses the mapping, returning null for a null object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AdminApiGetPreviewTopPostData(
    public val previewTopPostId: String? = null,
    public val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_top_post_id" to bamValueOrNull(previewTopPostId),
        "product_id" to bamInt64NumberOrNull(productId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPreviewTopPostData? =
            json?.let {
                AdminApiGetPreviewTopPostData(
                    previewTopPostId = readString(it.fields["preview_top_post_id"]),
                    productId = readInt64(it.fields["product_id"])
                )
            }
    }
}
