/*
 * Wraps the list of publish info entries for a bot's last publish and converts it to and from a
 * BamValue object under the publish_info key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundBotLastPublishInfoData(
    val publishInfo: List<PlaygroundPublishInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_info" to publishInfo.bamValueOrNull(),
    )

    companion object {
        // Each list item is decoded separately by PlaygroundPublishInfo.fromJson, and the element
        // type admits null items.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotLastPublishInfoData? {
            json ?: return null
            return PlaygroundBotLastPublishInfoData(
                publishInfo = json.fields["publish_info"].readList { item ->
                    item.readObject(PlaygroundPublishInfo.Companion::fromJson)
                },
            )
        }
    }
}
