/*
 * Carries the user input, title and description for a pre-create intervene request, and converts
 * it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 预创建干预数据请求 */
data class TopicPreCreateInterveneRequest(
    /** 用户输入 */
    val userInput: String? = null,

    /** 话题名 */
    val title: String? = null,

    /** 话题描述 */
    val description: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones fromJson reads; only userInput changes its spelling, to
     * "user_input".
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_input" to bamValueOrNull(userInput),
            "title" to bamValueOrNull(title),
            "description" to bamValueOrNull(description),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicPreCreateInterveneRequest? {
            if (json == null) return null
            // The arguments are positional, so their order must follow the constructor: userInput,
            // then title, then description.
            return TopicPreCreateInterveneRequest(
                readString(
                    json.fields["user_input"],
                ),
                readString(
                    json.fields["title"],
                ),
                readString(
                    json.fields["description"],
                ),
            )
        }
    }
}
