/*
 * Converts form details, a background and an expected_at value, to and from a BamValue object.
 * toJson and fromJson must list the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundFormDetail(
    val background: String? = null,
    val expectedAt: String? = null,
) : BamJsonSerializable {
    /**
     * expected_at is written with bamValueOrNull and read with readString, not through the int64
     * helpers that PlaygroundFile uses for created_at.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "background" to bamValueOrNull(background),
            "expected_at" to bamValueOrNull(expectedAt),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundFormDetail? {
            if (json == null) return null
            return PlaygroundFormDetail(
                background = readString(json.fields["background"]),
                expectedAt = readString(json.fields["expected_at"]),
            )
        }
    }
}
