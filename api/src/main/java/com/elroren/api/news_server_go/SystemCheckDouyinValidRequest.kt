/*
 * Carries a list of item IDs in a BamValue object under item_id_list. The IDs are held as Kotlin
 * strings but are written with bamInt64ListOrNull and read with readInt64.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class SystemCheckDouyinValidRequest(
    val itemIdList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id_list" to bamInt64ListOrNull(itemIdList),
    )

    companion object {
        // A null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): SystemCheckDouyinValidRequest? = json?.let {
            SystemCheckDouyinValidRequest(
                itemIdList = readList(json.fields["item_id_list"]) { readInt64(it) },
            )
        }
    }
}
