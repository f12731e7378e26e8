/*
 * Holds a feedback call's result, a numeric Code and a Message, and converts it to and from a
 * BamValue object using the same two capitalised keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemFeedbackResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to code.bamValueOrNull(),
        "Message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemFeedbackResponse? {
            // A null input returns null before any field is read.
            json ?: return null
            return SystemFeedbackResponse(
                code = json.fields["Code"].readDouble(),
                message = json.fields["Message"].readString(),
            )
        }
    }
}
