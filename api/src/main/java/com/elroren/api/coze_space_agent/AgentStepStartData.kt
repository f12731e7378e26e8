/*
 * Wraps the optional title carried when an agent step starts, written and read under the single
 * key title; fromJson yields null only when given no object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentStepStartData(val title: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("title" to bamValueOrNull(title))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) =
            json?.let { AgentStepStartData(readString(it.fields["title"])) }
    }
}
