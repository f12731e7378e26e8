/*
 * Request body with a user id and an offset, both held as Strings but written with
 * bamInt64NumberOrNull and read back with readInt64 under user_id and offset.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CozeInternalMockUserOffsetRequest(
    val userId: String? = null,
    val offset: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "offset" to bamInt64NumberOrNull(offset)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalMockUserOffsetRequest? {
            if (json == null) return null
            // A null object yields null. Otherwise both fields come through readInt64, matching
            // the Int64 writer in toJson.
            return CozeInternalMockUserOffsetRequest(
                userId = readInt64(json.fields["user_id"]),
                offset = readInt64(json.fields["offset"])
            )
        }
    }
}
