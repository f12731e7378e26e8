/*
 * Models the reply to a collected-history request: a data payload plus code and message. fromJson
 * hands the nested data object to PostsHistoryCollectListEvent.fromJson, so decoding the response
 * also decodes its posts. toJson writes the three keys under the same names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsHistoryCollectPostResponse(
    val data: PostsHistoryCollectListEvent? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): PostsHistoryCollectPostResponse? {
            if (json == null) return null
            return PostsHistoryCollectPostResponse(
                readObject(json.fields["data"], PostsHistoryCollectListEvent.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
