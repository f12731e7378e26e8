/*
 * Carries the user input for a pre-create topic request, and converts it to and from a BamValue
 * object that holds the single key "user_input".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 预创建话题请求 */
data class TopicPreCreateTopicRequest(
    /** 用户输入 */
    val userInput: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("user_input" to bamValueOrNull(userInput))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicPreCreateTopicRequest? {
            // Returns null for a null object; otherwise it builds the request from whatever
            // readString yields for that key.
            if (json == null) return null
            return TopicPreCreateTopicRequest(
                readString(
                    json.fields["user_input"],
                ),
            )
        }
    }
}
