/*
 * Carries a request with no fields: toJson always yields an empty object, and fromJson builds a
 * fresh instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class VoiceGenDailyOpEdRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGenDailyOpEdRequest? {
            if (json == null) return null
            return VoiceGenDailyOpEdRequest()
        }
    }
}
