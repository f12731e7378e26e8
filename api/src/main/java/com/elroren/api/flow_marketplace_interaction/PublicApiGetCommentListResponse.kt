/*
 * Wraps the comment list result in a code and message envelope, with the page itself under data.
 * Serialising writes the three keys directly; parsing reads code and message as scalars and passes
 * the data object on to PublicApiGetCommentListData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetCommentListResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: PublicApiGetCommentListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(`data`),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCommentListResponse? {
            // A null json returns null before any field is read, so a null result means no
            // response object at all, not one with default fields.
            if (json == null) {
                return null
            }
            return PublicApiGetCommentListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { value ->
                    PublicApiGetCommentListData.fromJson(value)
                },
            )
        }
    }
}
