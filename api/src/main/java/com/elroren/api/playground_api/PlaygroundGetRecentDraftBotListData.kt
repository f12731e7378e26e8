/*
 * Models one page of recent draft bots as a list of draft metadata plus a total, mapped to and
 * from a BamValue object under the keys bot_list and total.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetRecentDraftBotListData(
    val botList: List<PlaygroundDraftBotMetaInfo>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_list" to bamValueOrNull(this.botList),
        "total" to bamInt64NumberOrNull(this.total)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetRecentDraftBotListData? {
            return if (json == null) null else PlaygroundGetRecentDraftBotListData(
                botList = readList(json.fields["bot_list"]) { it -> readObject(it) { PlaygroundDraftBotMetaInfo.fromJson(it) } },
                total = readInt64(json.fields["total"])
            )
        }
    }
}
