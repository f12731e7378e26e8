/*
 * Holds a reply with an event name, content text and error message, each a nullable string, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * The Kotlin name errMsg is written and read under the key err_msg, so a change to that key must
 * be made in both toJson and fromJson.
 */
data class ProjectOptimizeQueryResponse(
    public val event: String? = null,
    public val content: String? = null,
    public val errMsg: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event" to event.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "err_msg" to errMsg.bamValueOrNull(),
    )

    public companion object {
        // Returns null only for null input. Every other object produces an instance, even if none
        // of the three keys is present.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOptimizeQueryResponse? {
            if (json == null) {
                return null
            }
            val fields: Map<String, BamValue> = json.fields
            return ProjectOptimizeQueryResponse(
                event = fields["event"].readString(),
                content = fields["content"].readString(),
                errMsg = fields["err_msg"].readString(),
            )
        }
    }
}
