/*
 * Builds a request that carries a time and two displayed lists, and converts it to and from
 * BamValue objects. Property names map to snake_case keys in both directions, so displayedList
 * travels as displayed_list and displayedTopicList as displayed_topic_list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class CustomThemeGetUpdatedCustomThemeBriefRequest(
    public val time: String? = null,
    public val displayedList: String? = null,
    public val displayedTopicList: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "time" to bamInt64NumberOrNull(time),
        "displayed_list" to bamValueOrNull(displayedList),
        "displayed_topic_list" to bamValueOrNull(displayedTopicList),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetUpdatedCustomThemeBriefRequest? {
            if (json == null) return null
            return CustomThemeGetUpdatedCustomThemeBriefRequest(time = json.fields["time"].readInt64(),
            displayedList = json.fields["displayed_list"].readString(),
            displayedTopicList = json.fields["displayed_topic_list"].readString())
        }
    }
}
