/*
 * Request carrying voice ids under the JSON key voice_id_list.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PlaygroundSupportVoiceCallRequest(
    val voiceIdList: List<String>? = null,
) :
    BamJsonSerializable {
    /**
     * The ids are held as strings, yet they are written through the Int64 list helper and read
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_id_list" to bamInt64ListOrNull(voiceIdList),
    )

    companion object {
        // A null object yields null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSupportVoiceCallRequest? = json?.let { PlaygroundSupportVoiceCallRequest(
            voiceIdList = readList(json.fields["voice_id_list"]) { readInt64(it) },
        ) }
    }
    }
