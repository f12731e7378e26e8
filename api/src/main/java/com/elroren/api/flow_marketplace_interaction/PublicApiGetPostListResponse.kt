/*
 * Wraps the result of a post-list call as a status code, a message and an optional
 * PublicApiGetPostListData payload, and converts it to and from a BAM object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetPostListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetPostListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Returns null only for a null json. The data field is unwrapped by readObject and passed
        // to PublicApiGetPostListData.fromJson, so the nested page is read with the same key names
        // its toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostListResponse? {
            val value = json ?: return null
            return PublicApiGetPostListResponse(
                code = readDouble(value.fields["code"]),
                message = readString(value.fields["message"]),
                data = readObject(value.fields["data"]) { json -> PublicApiGetPostListData.fromJson(json) }
            )
        }
    }
}
