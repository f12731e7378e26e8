/*
 * Holds the token count and time cost of a completed agent task. Both are strings in Kotlin but
 * written as 64-bit numbers and read back with readInt64.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AgentTaskCompletedData(
    val tokenCnt: String? = null,
    val timeCost: String? = null
) : BamJsonSerializable {
    /**
     * Each string is converted by bamInt64NumberOrNull, and a null property gives a null value
     * under its key.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "token_cnt" to tokenCnt?.bamInt64NumberOrNull(),
            "time_cost" to timeCost?.bamInt64NumberOrNull(),
        )
    }

    companion object {
        /**
         * Only a null object gives null. Otherwise an instance is always built, even if neither
         * key is present.
         */
        fun fromJson(json: BamValue.ObjectValue?): AgentTaskCompletedData? {
            if (json == null) return null
            return AgentTaskCompletedData(
                tokenCnt = json.fields["token_cnt"].readInt64(),
                timeCost = json.fields["time_cost"].readInt64(),
            )
        }
    }
}
