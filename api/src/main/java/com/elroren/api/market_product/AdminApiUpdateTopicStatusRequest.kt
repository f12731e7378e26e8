/*
 * Maps an admin request that sets a topic's ProductCommonTopicStatus by id to and from a BamValue
 * object; toJson and fromJson use the same keys, "id" and "status".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class AdminApiUpdateTopicStatusRequest(
    val id: String? = null,
    val status: ProductCommonTopicStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The id stays a String field but goes out through the int64 number helper; fromJson reads
        // it back with readInt64.
        return bamObject(
                "id" to bamInt64NumberOrNull(id),
                "status" to bamValueOrNull(status)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateTopicStatusRequest? {
            if (json == null) return null
            return AdminApiUpdateTopicStatusRequest(
                id = readInt64(json.fields["id"]),
                status = ProductCommonTopicStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
