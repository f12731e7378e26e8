/*
 * Holds one page of a voice-list query result: a list of PlaygroundVoiceConfig entries plus a
 * total. It maps this to and from the Bam JSON object model under the keys voice_list and total.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetOpVoiceListResponse(
    val voiceList: List<PlaygroundVoiceConfig>? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_list" to voiceList.bamValueOrNull(),
        "total" to total.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetOpVoiceListResponse? {
            if (json == null) return null
            return PlaygroundGetOpVoiceListResponse(
                voiceList = readList(json.fields["voice_list"]) { value ->
                    readObject(value) { PlaygroundVoiceConfig.fromJson(it) }
                },
                total = readDouble(json.fields["total"])
            )
        }
    }
}
