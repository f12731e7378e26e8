/*
 * Models the reply to a followed-posts request: a PostsListPostEvent payload plus code and
 * message. fromJson delegates the nested data object to PostsListPostEvent.fromJson. toJson writes
 * data, code and message back under the same keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsListFollowedPostResponse(
    val data: PostsListPostEvent? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {

        // Fields are passed by position, so their order must match the constructor's.
        fun fromJson(json: BamValue.ObjectValue?): PostsListFollowedPostResponse? {
            if (json == null) return null
            return PostsListFollowedPostResponse(
                readObject(json.fields["data"], PostsListPostEvent.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
