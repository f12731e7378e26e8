/*
 * Models a voice-list query as an immutable data class whose fields all default to null, and
 * converts it to and from the Bam JSON object model. toJson writes each property under a
 * snake_case key, and the companion fromJson reads the same keys back. The two key sets must stay
 * in step when a field is added or renamed. A null input to fromJson yields null instead of an
 * empty request.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundGetOpVoiceListRequest(
    val voiceIds: List<String>? = null,
    val name: String? = null,
    val styleId: String? = null,
    val languageCode: String? = null,
    val status: Double? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null
) : BamJsonSerializable {
    /**
     * Status and the paging values are written as Double, which matches the readDouble calls in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_ids" to voiceIds.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "style_id" to styleId.bamValueOrNull(),
        "language_code" to languageCode.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "page_index" to pageIndex.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetOpVoiceListRequest? {
            if (json == null) return null
            return PlaygroundGetOpVoiceListRequest(
                voiceIds = readList(json.fields["voice_ids"]) { readString(it) },
                name = readString(json.fields["name"]),
                styleId = readString(json.fields["style_id"]),
                languageCode = readString(json.fields["language_code"]),
                status = readDouble(json.fields["status"]),
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"])
            )
        }
    }
}
