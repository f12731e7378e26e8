/*
 * Describes the bot produced by copying a draft bot: its bot ID, name and creator info. It maps
 * them to and from JSON under the keys bot_id, name and user_info.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** 复制Bot 出参 */
data class DeveloperApiDuplicateDraftBotData(
    val botId: String? = null,
    val name: String? = null,
    val userInfo: DeveloperApiCreator? = null
) : BamJsonSerializable {
    /**
     * userInfo is nested as an object. fromJson rebuilds it by passing that object to
     * DeveloperApiCreator.fromJson through readObject.
     */
    override fun toJson() = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "user_info" to userInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateDraftBotData? {
            // Returns null only when the object itself is null.
            if (json == null) return null
            return DeveloperApiDuplicateDraftBotData(
                json.fields["bot_id"].readString(),
                json.fields["name"].readString(),
                json.fields["user_info"].readObject { DeveloperApiCreator.fromJson(it) }
            )
        }
    }
}
