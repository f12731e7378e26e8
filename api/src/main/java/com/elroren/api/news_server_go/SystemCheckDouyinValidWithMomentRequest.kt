/*
 * Converts a request that names one moment ID and one item ID to and from a BamValue object under
 * the keys moment_id and item_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemCheckDouyinValidWithMomentRequest(
    val momentId: String? = null,
    val itemId: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike the list request, itemId here is written with the generic bamValueOrNull rather than
     * an int64 helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "moment_id" to bamValueOrNull(momentId),
        "item_id" to bamValueOrNull(itemId),
    )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckDouyinValidWithMomentRequest? = json?.let {
            SystemCheckDouyinValidWithMomentRequest(
                momentId = readString(json.fields["moment_id"]),
                itemId = readString(json.fields["item_id"]),
            )
        }
    }
}
