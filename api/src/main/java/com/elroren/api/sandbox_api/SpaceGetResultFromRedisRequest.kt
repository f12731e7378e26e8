/*
 * Asks for a stored action result by its id together with a pause condition. Both are optional
 * strings, written and read under the PascalCase keys ActionResultID and PauseWhen.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceGetResultFromRedisRequest(
    val actionResultID: String? = null,
    val pauseWhen: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "ActionResultID" to bamValueOrNull(actionResultID),
            "PauseWhen" to bamValueOrNull(pauseWhen),
        )
    }

    companion object {
        /**
         * A null object gives null. Key names must match toJson's exactly, since map lookup is
         * case-sensitive and "actionResultID" would not find the value.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceGetResultFromRedisRequest? {
            return json?.let {
                SpaceGetResultFromRedisRequest(
                    actionResultID = readString(it.fields["ActionResultID"]),
                    pauseWhen = readString(it.fields["PauseWhen"]),
                )
            }
        }
    }
}
