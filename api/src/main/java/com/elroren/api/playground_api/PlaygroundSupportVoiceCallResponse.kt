/*
 * Response with a map of supported voice ids, a code and a message, mirrored by toJson and
 * fromJson under the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PlaygroundSupportVoiceCallResponse(
    val supportVoiceIdMap: Map<String, BamValue>? = null,
    val code: String? = null,
    val msg: String? = null,
) :
    BamJsonSerializable {
    /**
     * code is a Kotlin string, yet it is written through the Int64 number helper and read with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "support_voice_id_map" to bamValueOrNull(supportVoiceIdMap),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Null json yields null; each field is read on its own, so an absent key leaves only that
        // field null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSupportVoiceCallResponse? = json?.let { PlaygroundSupportVoiceCallResponse(
            supportVoiceIdMap = readJsonObject(json.fields["support_voice_id_map"]),
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        ) }
    }
    }
