/*
 * Models a resume payload of an apply flag and a file name, mapping it to and from a BamValue
 * object under the snake_case keys is_apply and file_name, which toJson and fromJson must share
 * for a round trip.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AgentDocEditResumeData(
    val isApply: Boolean? = null,
    val fileName: String? = null
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_apply" to isApply.bamValueOrNull(),
        "file_name" to fileName.bamValueOrNull()
    )

    companion object {
                // A null object gives null; otherwise each key is read on its own, so one missing
                // key leaves only that property to readBoolean or readString.
                fun fromJson(json: BamValue.ObjectValue?): AgentDocEditResumeData? {
            if (json == null) return null
            return AgentDocEditResumeData(
                isApply = json.fields["is_apply"].readBoolean(),
            fileName = json.fields["file_name"].readString()
            )
        }

    }

}
