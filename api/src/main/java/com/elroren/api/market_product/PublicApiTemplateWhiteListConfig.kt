/*
 * Holds a whitelist config listing space ids, serialized to and from a BamValue object under the
 * key space_ids.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PublicApiTemplateWhiteListConfig(
    /**
         * 空间 ID 列表
     */
    val spaceIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Space ids are Strings here but go through bamInt64ListOrNull, and fromJson reads each
     * element back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_ids" to spaceIds.bamInt64ListOrNull(),
    )

    companion object {
        // A null object yields null rather than an empty config.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiTemplateWhiteListConfig? = if (json == null) {
            null
        } else {
            PublicApiTemplateWhiteListConfig(
                spaceIds = readList(json.fields["space_ids"]) { value ->
                    readInt64(value)
                },
            )
        }
    }
}
