/*
 * Wraps the answer text returned for a task and converts it to and from a BamValue object under
 * the single ai_msg key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSubmitTaskResponse(
    /** 回答内容。 */
    val aiMsg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ai_msg" to bamValueOrNull(aiMsg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitTaskResponse? {
            // A null json gives null. Otherwise an instance is always built, with aiMsg read
            // through readString.
            return json?.let {
                DeveloperApiSubmitTaskResponse(
                    aiMsg = readString(json.fields["ai_msg"]),
                )
            }
        }
    }
}
