/*
 * Maps a response with the keys data, code and msg between the BamValue JSON tree and a Kotlin
 * data class. toJson writes each property under its key, and fromJson reads them back, handing the
 * nested data object to TopicRecommendationTopicRecommendationData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicRecommendationTopicRecommendationResponse(
    val `data`: TopicRecommendationTopicRecommendationData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input gives null rather than an empty response, and each of the three fields is
        // read on its own by its matching read helper.
        fun fromJson(json: BamValue.ObjectValue?): TopicRecommendationTopicRecommendationResponse? =
            if (json == null) {
                null
            } else {
                TopicRecommendationTopicRecommendationResponse(
                    data = readObject(json.fields["data"]) { TopicRecommendationTopicRecommendationData.fromJson(it) },
                    code = readDouble(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
    }
}
