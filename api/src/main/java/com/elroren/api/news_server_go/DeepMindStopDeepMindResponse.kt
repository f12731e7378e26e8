/*
 * Reply to a stop call, holding only a numeric code and a message, converted to and from a
 * BamValue object under the "code" and "message" keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeepMindStopDeepMindResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * A null code or message is handed to bamValueOrNull as null rather than being dropped here,
     * so both keys are always passed to bamObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeepMindStopDeepMindResponse? {
            // A null object gives a null response.
            if (json == null) {
                return null
            }
            return DeepMindStopDeepMindResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
