/*
 * Carries the payload of a playground record reply: a list of item infos plus a bot name and a
 * task name. toJson and fromJson map the camelCase properties to snake_case wire keys, and each
 * list element is built by DeveloperApiItemInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPlaygroundRecordResponseData(
    val itemInfos: List<DeveloperApiItemInfo>? = null,
    val botName: String? = null,
    val taskName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_infos" to itemInfos.bamValueOrNull(),
        "bot_name" to botName.bamValueOrNull(),
        "task_name" to taskName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundRecordResponseData? {
            if (json == null) return null
            return DeveloperApiGetPlaygroundRecordResponseData(
                itemInfos = json.fields["item_infos"].readList { it.readObject { DeveloperApiItemInfo.fromJson(it) } },
                botName = json.fields["bot_name"].readString(),
                taskName = json.fields["task_name"].readString(),
            )
        }
    }
}
