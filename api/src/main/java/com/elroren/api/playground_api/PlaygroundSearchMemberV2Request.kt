/*
 * Holds five optional search fields: a string list, a space id, a boolean flag and two paging
 * numbers. They map to and from a BAM JSON object with snake_case keys. `toJson` emits each key
 * through `bamValueOrNull`, and `fromJson` reads each key back with the reader that matches its
 * type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * `page` and `size` are `Double` like the `NumberValue` payloads, so a page of 2 travels as 2.0.
 */
data class PlaygroundSearchMemberV2Request(
    val searchList: List<String>? = null,
    val spaceId: String? = null,
    val searchVolcanoAccountList: Boolean? = null,
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "search_list" to searchList.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "search_volcano_account_list" to searchVolcanoAccountList.bamValueOrNull(),
            "page" to page.bamValueOrNull(),
            "size" to size.bamValueOrNull(),
        )

    companion object {
        // Only a null object gives null. The positional arguments must follow constructor order.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSearchMemberV2Request? =
            if (json == null) {
                null
            } else {
                PlaygroundSearchMemberV2Request(
                    readList(json.fields["search_list"]) { readString(it) },
                    readString(json.fields["space_id"]),
                    readBoolean(json.fields["search_volcano_account_list"]),
                    readDouble(json.fields["page"]),
                    readDouble(json.fields["size"]),
                )
            }
    }
}
