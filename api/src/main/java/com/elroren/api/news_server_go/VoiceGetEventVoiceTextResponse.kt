/*
 * Holds the voice-text answer (status code, message, title, content and speed rate) and converts
 * it to and from a BamValue object, with toJson and fromJson sharing the same five keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code and speedRate are typed Double, so an integer status such as 200 is held as 200.0.
 */
data class VoiceGetEventVoiceTextResponse(
    val code: Double? = null,
    val message: String? = null,
    val title: String? = null,
    val content: String? = null,
    val speedRate: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "title" to bamValueOrNull(title),
        "content" to bamValueOrNull(content),
        "speed_rate" to bamValueOrNull(speedRate),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoiceTextResponse? {
            val obj = json ?: return null
            return VoiceGetEventVoiceTextResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                title = readString(obj.fields["title"]),
                content = readString(obj.fields["content"]),
                speedRate = readDouble(obj.fields["speed_rate"]),
            )
        }
    }
}
