/*
 * Holds the reply to a participant lookup by bot ids: a status code, a message and a map of
 * participant info, converted to and from a BamValue object. The module info reply parses its
 * payload into a typed class; here the map values stay as raw BamValue entries read by
 * readJsonObject, so callers interpret each entry themselves.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiGetBotParticipantInfoByBotIdsResponse(
    // 64-bit integer carried as a string
    val code: String? = null,
    val msg: String? = null,
    val participantInfoMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "participant_info_map" to bamValueOrNull(participantInfoMap),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotParticipantInfoByBotIdsResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetBotParticipantInfoByBotIdsResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readJsonObject(json.fields["participant_info_map"]),
            )
        }
    }
}
