/*
 * Wraps the admin post-list result as a numeric code, a message and a nested
 * AdminApiGetPostListData. It converts to and from a BamValue object under the keys code, message
 * and data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetPostListResponse(
public val code: Double? = null,
public val message: String? = null,
public val data: AdminApiGetPostListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostListResponse? {
            // A null input object yields a null response.
            if (json == null) return null
            // The data field is passed to readObject with AdminApiGetPostListData.fromJson as its
            // decoder, so the nested parsing lives in that class.
            return AdminApiGetPostListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { AdminApiGetPostListData.fromJson(it) }
            )
        }
    }
}
