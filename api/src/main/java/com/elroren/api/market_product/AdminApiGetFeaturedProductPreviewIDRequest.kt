/*
 * Asks for the preview id of one featured product, whose id is kept as a String and exchanged
 * under the key id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiGetFeaturedProductPreviewIDRequest(
    val id: String? = null
) : BamJsonSerializable {
    /**
     * The id is written with bamInt64NumberOrNull and read back with readInt64, so the two
     * directions stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductPreviewIDRequest? = json?.let {
            AdminApiGetFeaturedProductPreviewIDRequest(
                id = it.fields["id"].readInt64()
            )
        }
    }
}
