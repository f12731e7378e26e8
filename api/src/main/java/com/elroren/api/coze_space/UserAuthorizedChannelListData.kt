/*
 * Wraps a list of ExpertAgentAuthorizedChannel entries for conversion to and from a BamValue
 * object under the channel_list key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class UserAuthorizedChannelListData(
    @get:JvmName("getChannelList") public val channelList: List<ExpertAgentAuthorizedChannel>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_list" to bamValueOrNull(channelList),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserAuthorizedChannelListData? = json?.let {
            UserAuthorizedChannelListData(
                channelList = it.fields["channel_list"].readList { item -> item.readObject { item0 -> ExpertAgentAuthorizedChannel.fromJson(item0) } },
            )
        }
    }
}
