/*
 * Wraps one optional voice string and converts it to and from a BamValue object under the key
 * voice; fromJson returns null when given a null object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoSchemaAudioStruct(val voice: String? = null,) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice" to bamValueOrNull(this.voice)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaAudioStruct? = json?.let {
            VideoSchemaAudioStruct(
                voice = readString(it.fields["voice"]),
            )
        }
    }
}
