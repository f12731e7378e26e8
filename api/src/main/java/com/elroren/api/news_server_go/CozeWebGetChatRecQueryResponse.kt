/*
 * Response carrying a list of recommended query items plus a session id. toJson hands the whole
 * list to bamValueOrNull, while fromJson rebuilds each element through readObject and
 * CozeWebChatRecQueryItem.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeWebGetChatRecQueryResponse(
    val itemList: List<CozeWebChatRecQueryItem>? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "item_list" to bamValueOrNull(itemList),
            "session_id" to bamValueOrNull(sessionId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeWebGetChatRecQueryResponse? {
            if (json == null) {
                return null
            }

            return CozeWebGetChatRecQueryResponse(
                itemList = readList(json.fields["item_list"]) { item ->
                    readObject(item) { CozeWebChatRecQueryItem.fromJson(it) }
                },
                sessionId = readString(json.fields["session_id"]),
            )
        }
    }
}
