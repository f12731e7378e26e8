/*
 * Converts a page count, a scene key and an optional list of slides to and from a BAM object,
 * decoding each slide through MessageSlide.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageSlideResumeData(
    val totalPageNumber: String? = null,
    val sceneKey: String? = null,
    val slides: List<MessageSlide>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_page_number" to bamInt64NumberOrNull(value = totalPageNumber),
            "scene_key" to bamValueOrNull(value = sceneKey),
            "slides" to bamValueOrNull(value = slides),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSlideResumeData? {
            if (json == null) {
                return null
            }
            return MessageSlideResumeData(
                totalPageNumber = readInt64(value = json.fields["total_page_number"]),
                    sceneKey = readString(value = json.fields["scene_key"]),
                    slides = readList(value = json.fields["slides"]) { value ->
                readObject(value = value) { it ->
                MessageSlide.fromJson(json = it)
            }
            },
            )
        }
    }

}
