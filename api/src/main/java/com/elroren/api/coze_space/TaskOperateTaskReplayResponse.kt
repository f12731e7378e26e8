/*
 * Holds a code and a msg and converts them to and from a BAM object. As with the other responses
 * here, code is a String that is written and read through the Int64 helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TaskOperateTaskReplayResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * bamInt64NumberOrNull writes code and readInt64 reads it back, so these two must change
     * together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    public companion object {
        /**
         * A null object returns null; msg is read with readString and code with readInt64.
         */
        public fun fromJson(json: BamValue.ObjectValue?): TaskOperateTaskReplayResponse? {
            val value = json ?: return null
            return TaskOperateTaskReplayResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
