/*
 * Asks for one page of voices, optionally for a language code, and converts the request to and
 * from a BamValue object using the same snake_case keys in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundGetVoiceListRequest(
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val languageCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
        "language_code" to bamValueOrNull(languageCode),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceListRequest? {
            if (json == null) return null
            return PlaygroundGetVoiceListRequest(
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"]),
                languageCode = readString(json.fields["language_code"]),
            )
        }
    }
}
