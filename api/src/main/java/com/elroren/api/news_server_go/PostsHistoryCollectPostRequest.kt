/*
 * Wraps the single cursor sent when requesting collected history, mapping it to and from a
 * BamValue object under the key cursor.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PostsHistoryCollectPostRequest(
    val cursor: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
    )

    companion object {

        // A null object gives a null request, not one with a null cursor.
        fun fromJson(json: BamValue.ObjectValue?): PostsHistoryCollectPostRequest? {
            if (json == null) return null
            return PostsHistoryCollectPostRequest(
                readString(json.fields["cursor"]),
            )
        }
    }
}
