/*
 * Empty request for the user's expert list: it has no fields, so toJson always produces an empty
 * object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ExpertAgentGetUserExpertListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }


    companion object {
        /**
         * Any non-null object, whatever keys it holds, gives a new instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetUserExpertListRequest? {
    json ?: return null

    return ExpertAgentGetUserExpertListRequest(
        )
}
    }
}
