/*
 * Carries one optional skip_takeover flag, which is written through bamValueOrNull and read back
 * with readBoolean.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class AgentBrowserResumeData(val skipTakeover: Boolean? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "skip_takeover" to bamValueOrNull(skipTakeover),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentBrowserResumeData? {
            // A null object yields null, but an object without the key still yields an instance,
            // with skipTakeover set from readBoolean(null).
            val json = json ?: return null
            return AgentBrowserResumeData(
                skipTakeover = readBoolean(json.fields["skip_takeover"]),
            )
        }
    }
}
