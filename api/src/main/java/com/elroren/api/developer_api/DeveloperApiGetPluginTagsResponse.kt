/*
 * Holds the reply to a plugin tags query, made of a code, a message and a list of tags, and
 * converts it to and from a BamValue object using the keys code, msg and plugin_tags.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetPluginTagsResponse(
    val code: String? = null,
    val msg: String? = null,
    val pluginTags: List<DeveloperApiPluginTag>? = null,
) : BamJsonSerializable {
    /**
     * code stays a String but is written with bamInt64NumberOrNull and read back with readInt64,
     * so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "plugin_tags" to pluginTags.bamValueOrNull(),
    )

    companion object {
        // Each plugin_tags entry is unwrapped with readObject before
        // DeveloperApiPluginTag.fromJson receives it.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginTagsResponse? {
            if (json == null) return null
            return DeveloperApiGetPluginTagsResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                pluginTags =
                    json.fields["plugin_tags"].readList { item ->
                        item.readObject { item0 ->
                            DeveloperApiPluginTag.fromJson(item0)
                        }
                    },
            )
        }
    }
}
