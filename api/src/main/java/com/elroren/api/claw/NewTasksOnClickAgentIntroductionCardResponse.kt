/*
 * Holds the reply to the introduction-card click, a Double code and a String msg, read from and
 * written to a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class NewTasksOnClickAgentIntroductionCardResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Null input short-circuits to null. A present object always produces a response whose
         * fields come from readDouble and readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksOnClickAgentIntroductionCardResponse? {
            if (json == null) {
                return null
            }
            return NewTasksOnClickAgentIntroductionCardResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The output keys mirror those read in fromJson, so a serialized response parses back
        // field for field.
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
