/*
 * Holds the reply to a deep-mind start call and maps it to and from a BamValue object, with toJson
 * and the companion fromJson using the same four snake_case keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeepMindStartDeepMindResponse(
    val sessionId: String? = null,
    val taskId: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * sessionId and taskId are Kotlin strings but go through the int64 helpers both ways, while
     * code uses the double helpers and message the string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "task_id" to bamInt64NumberOrNull(taskId),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeepMindStartDeepMindResponse? {
            // A null object gives a null response, not one with every field null.
            if (json == null) {
                return null
            }
            return DeepMindStartDeepMindResponse(
                sessionId = json.fields["session_id"].readInt64(),
                taskId = json.fields["task_id"].readInt64(),
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
