/*
 * Wraps the list of item infos returned after a playground record is saved, kept under the single
 * JSON key "item_infos" in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiSavePlaygroundRecordResponseData(
    val itemInfos: List<DeveloperApiItemInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_infos" to bamValueOrNull(itemInfos)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSavePlaygroundRecordResponseData? {
            if (json == null) return null
            // The list is read one element at a time, each going through readObject into
            // DeveloperApiItemInfo.fromJson. A null input object yields null rather than an empty
            // instance.
            return DeveloperApiSavePlaygroundRecordResponseData(
                itemInfos = readList(json.fields["item_infos"]) { readObject(it) { obj -> DeveloperApiItemInfo.fromJson(obj) } }
            )
        }
    }
}
