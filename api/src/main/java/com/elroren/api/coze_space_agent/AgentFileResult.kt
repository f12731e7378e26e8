/*
 * Groups two lists, SandboxFileChangeData entries and SandboxErrData entries, converted to and
 * from a BamValue object under the keys file_change and err.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentFileResult(
    val fileChange: List<SandboxFileChangeData>? = null,
    val err: List<SandboxErrData>? = null
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_change" to fileChange.bamValueOrNull(),
        "err" to err.bamValueOrNull()
    )

    companion object {
                // A null object returns null. Each list is decoded on its own with readList and
                // readObject, so one result can hold changes and errors together.
                fun fromJson(json: BamValue.ObjectValue?): AgentFileResult? {
            if (json == null) return null
            return AgentFileResult(
                fileChange = json.fields["file_change"].readList { value -> value.readObject { SandboxFileChangeData.fromJson(it) } },
            err = json.fields["err"].readList { value -> value.readObject { SandboxErrData.fromJson(it) } }
            )
        }

    }

}
