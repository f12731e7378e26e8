/*
 * Holds an event name, a content string and an error message, converting them to a BamValue object
 * under event, content and err_msg and back again. All three are plain strings read with
 * readString.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectOptimizeQueryResponse(
    val event: String? = null,
    val content: String? = null,
    val errMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event" to bamValueOrNull(event),
        "content" to bamValueOrNull(content),
        "err_msg" to bamValueOrNull(errMsg),
    )

    public companion object {
        // A null object gives null instead of an instance whose three fields are all null.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOptimizeQueryResponse? {
            json ?: return null
            return ProjectOptimizeQueryResponse(
                event = readString(json.fields["event"]),
                content = readString(json.fields["content"]),
                errMsg = readString(json.fields["err_msg"]),
            )
        }
    }
}
