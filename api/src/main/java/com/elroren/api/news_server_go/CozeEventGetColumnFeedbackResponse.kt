/*
 * Converts a feedback response between the data class and a BamValue object. toJson writes section
 * info, code and message under snake_case keys, and fromJson reads the same keys back, so the key
 * strings in both methods must stay in step.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventGetColumnFeedbackResponse(
    val sectionInfo: CozeEventSectionInfo? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "section_info" to bamValueOrNull(sectionInfo),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventGetColumnFeedbackResponse? {
            val fields = json?.fields ?: return null
            return CozeEventGetColumnFeedbackResponse(
                sectionInfo = fields["section_info"].readObject { CozeEventSectionInfo.fromJson(it) },
                code = fields["code"].readDouble(),
                message = fields["message"].readString(),
            )
        }
    }
}
