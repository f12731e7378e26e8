/*
 * Models the reply to a preview-top-post fetch: a numeric code, a message and a nested
 * AdminApiGetPreviewTopPostData. fromJson returns null for a null object and reads the scalars
 * directly. It hands the data field to readObject, which delegates to the nested type's own
 * fromJson, and toJson writes the same three keys back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiGetPreviewTopPostResponse(
    public val code: Double? = null,
    public val message: String? = null,
    public val `data`: AdminApiGetPreviewTopPostData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPreviewTopPostResponse? =
            json?.let {
                AdminApiGetPreviewTopPostResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    data = readObject(it.fields["data"]) { value ->
                        AdminApiGetPreviewTopPostData.fromJson(value)
                    }
                )
            }
    }
}
