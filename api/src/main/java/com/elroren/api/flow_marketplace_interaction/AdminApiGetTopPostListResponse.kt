/*
 * Converts the top-post-list reply between its typed form and a BamValue object. toJson writes
 * code, message and data under fixed keys, and fromJson reads those same keys back. The nested
 * data object is built by AdminApiGetTopPostListData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetTopPostListResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetTopPostListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetTopPostListResponse? {
            // A null input gives a null response, not an instance with every field left at its
            // default.
            if (json == null) return null
            return AdminApiGetTopPostListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { AdminApiGetTopPostListData.fromJson(it) }
            )
        }
    }
}
