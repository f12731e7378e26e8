/*
 * Converts an option's text and id to and from a BAM object. The id is kept as a String in Kotlin
 * but goes through the 64-bit integer helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeUserCozeOnboardingOption(
    val text: String? = null,
    val id: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * The id is decoded with readInt64 here and encoded with bamInt64NumberOrNull in toJson,
         * so both directions use the int64 helpers and must change together.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeOnboardingOption? = if (json == null) null else CozeUserCozeOnboardingOption(
            readString(json.fields["text"]),
            readInt64(json.fields["id"])
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text),
        "id" to bamInt64NumberOrNull(id)
    )
}
