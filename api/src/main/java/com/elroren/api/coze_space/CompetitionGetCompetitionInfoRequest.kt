/*
 * Represents a request with no parameters, whose JSON form is always an empty object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CompetitionGetCompetitionInfoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores every field of json; only a null argument yields null.
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionInfoRequest? = json?.let {
            CompetitionGetCompetitionInfoRequest()
        }
    }
}
