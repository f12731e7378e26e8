/*
 * Converts the event-detail response to and from a JSON object tree. The data and post fields are
 * nested objects, decoded through EventsEventDetail.fromJson and PostsPostInfo.fromJson, alongside
 * code, message and a to_be_continued flag. toJson and fromJson use the same five keys, so a value
 * written by one is read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ApiOldGetEventDetailResponse(
    public val `data`: EventsEventDetail? = null,
    public val post: PostsPostInfo? = null,
    public val code: Double? = null,
    public val message: String? = null,
    public val toBeContinued: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to `data`.bamValueOrNull(),
        "post" to post.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "to_be_continued" to toBeContinued.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiOldGetEventDetailResponse? {
            // A null object gives a null response. The data and post fields go through readObject,
            // whose lambda passes the nested object node to the matching fromJson.
            if (json == null) return null
            return ApiOldGetEventDetailResponse(
                `data` = readObject(json.fields["data"]) { obj -> EventsEventDetail.fromJson(obj) },
                post = readObject(json.fields["post"]) { obj -> PostsPostInfo.fromJson(obj) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                toBeContinued = readBoolean(json.fields["to_be_continued"]),
            )
        }
    }
}
