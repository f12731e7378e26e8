/*
 * Models a team-info request with no body: toJson always returns an object with no entries, and
 * fromJson ignores every key of a non-null input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeprecatedGetTeamInfoRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetTeamInfoRequest? {
            if (json == null) return null
            return DeprecatedGetTeamInfoRequest()
        }
    }
}
