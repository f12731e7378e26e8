/*
 * Wraps the reply to a publish-post call: a numeric code, a message and a nested data object.
 * toJson and fromJson use the same three keys to convert it to and from BamValue.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiPublishPostResponse(
    /** 返回码 */
    val code: Double? = null,
    /** 错误详情 */
    val message: String? = null,
    val data: PublicApiPublishPostData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishPostResponse? = json?.let {
            PublicApiPublishPostResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) {
                // The data field is handed to PublicApiPublishPostData.fromJson only through
                // readObject. code is read as a Double, so an integer code such as 0 arrives as
                // 0.0.
                PublicApiPublishPostData.fromJson(it)
            },
            )
        }
    }
}
