/*
 * Converts the topic-introduction reply between typed Kotlin properties and a BamValue object
 * keyed by snake_case names. toJson writes each property under its key through bamValueOrNull, and
 * the companion's fromJson reads the same five keys back with the matching read helpers. Every
 * property is nullable and defaults to null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

public data class CozeTopicGetIntroductionResponse(
    public val introductionMap: Map<String, BamValue>? = null,
    public val isComplete: Boolean? = null,
    public val feedbackOptions: List<String>? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * The key strings here must match those read in fromJson, or a value will not survive a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "introduction_map" to bamValueOrNull(introductionMap),
            "is_complete" to bamValueOrNull(isComplete),
            "feedback_options" to bamValueOrNull(feedbackOptions),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    public companion object {
        // A null object gives a null response rather than an instance with all fields null.
        public fun fromJson(json: BamValue.ObjectValue?): CozeTopicGetIntroductionResponse? {
            if (json == null) return null
            return CozeTopicGetIntroductionResponse(
                introductionMap = readJsonObject(json.fields["introduction_map"]),
                isComplete = readBoolean(json.fields["is_complete"]),
                feedbackOptions = readList(json.fields["feedback_options"]) { item -> readString(item) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
