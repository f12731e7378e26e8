/*
 * Carries a numeric code, a message and an online event id. online_event_id in JSON maps to
 * onlineEventId here, and fromJson reads the same keys that toJson writes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldSyncOfflineEventToOnlineResponse(
    val code: Double? = null,
    val message: String? = null,
    val onlineEventId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "online_event_id" to onlineEventId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldSyncOfflineEventToOnlineResponse? {
            val obj = json?.fields ?: return null
            return ApiOldSyncOfflineEventToOnlineResponse(
                code = obj["code"].readDouble(),
                message = obj["message"].readString(),
                onlineEventId = obj["online_event_id"].readString(),
            )
        }
    }
}
