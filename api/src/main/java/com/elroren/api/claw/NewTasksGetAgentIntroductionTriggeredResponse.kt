/*
 * Wraps the agent-introduction result in a data, code and msg envelope. fromJson hands the data
 * field to the data class parser through readObject, and reads code and msg as a double and a
 * string. toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewTasksGetAgentIntroductionTriggeredResponse(
    val data: NewTasksGetAgentIntroductionTriggeredData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Arguments are positional, so they must stay in the declared order data, code, msg.
         */
        fun fromJson(json: BamValue.ObjectValue?): NewTasksGetAgentIntroductionTriggeredResponse? =
            if (json == null) null else NewTasksGetAgentIntroductionTriggeredResponse(
                readObject(json.fields["data"]) { value -> NewTasksGetAgentIntroductionTriggeredData.fromJson(value) },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
