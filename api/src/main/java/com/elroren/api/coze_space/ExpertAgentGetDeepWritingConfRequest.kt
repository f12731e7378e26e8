/*
 * Models a deep-writing configuration request that has no fields. toJson always emits an empty
 * object, and fromJson ignores the input's contents, returning a new instance for any non-null
 * input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ExpertAgentGetDeepWritingConfRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentGetDeepWritingConfRequest? = json?.let {
            ExpertAgentGetDeepWritingConfRequest()
        }
    }
}
