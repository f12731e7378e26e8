/*
 * Holds the request body for saving a playground record and maps it to and from BamValue, using
 * snake_case JSON keys such as "task_id" for the camelCase properties. toJson and fromJson must
 * list identical keys, or a value written by one is dropped when read back by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSavePlaygroundRecordRequest(
    val taskId: String? = null,
    val itemInfos: List<DeveloperApiItemInfo>? = null,
    val playgroundHistoryInfo: DeveloperApiPlaygroundHistoryInfo? = null,
    val taskName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "item_infos" to bamValueOrNull(itemInfos),
        "playground_history_info" to bamValueOrNull(playgroundHistoryInfo),
        "task_name" to bamValueOrNull(taskName)
    )

    companion object {
        // A null input gives null, not an instance with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSavePlaygroundRecordRequest? {
            if (json == null) return null
            // Each key is looked up in json.fields, so an absent key hands null to its reader.
            // item_infos is read as a list whose elements each go through readObject and then
            // DeveloperApiItemInfo.fromJson.
            return DeveloperApiSavePlaygroundRecordRequest(
                taskId = readString(json.fields["task_id"]),
                itemInfos = readList(json.fields["item_infos"]) { readObject(it) { obj -> DeveloperApiItemInfo.fromJson(obj) } },
                playgroundHistoryInfo = readObject(json.fields["playground_history_info"]) { DeveloperApiPlaygroundHistoryInfo.fromJson(it) },
                taskName = readString(json.fields["task_name"])
            )
        }
    }
}
