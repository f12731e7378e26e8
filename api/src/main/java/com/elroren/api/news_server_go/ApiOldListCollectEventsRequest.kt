/*
 * Maps a request for collected events to and from a BamValue object that holds one optional string
 * under the key cursor.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldListCollectEventsRequest(
    val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
    )

    companion object {
        fun fromJson(element: BamValue.ObjectValue?): ApiOldListCollectEventsRequest? {
            // A null element yields null instead of a request with a null cursor.
            val obj = element ?: return null
            return ApiOldListCollectEventsRequest(
                cursor = obj.fields["cursor"].readString(),
            )
        }
    }
}
