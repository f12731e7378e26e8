/*
 * Converts a task end event to and from a BamValue JSON object, with all five properties nullable
 * and each keyed by its own name. Content is a list of TaskContentPart values that is serialized
 * as a whole through bamValueOrNull and decoded element by element.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskTaskEndEvent(
    val status: String? = null,
    val message: String? = null,
    val content: List<TaskContentPart>? = null,
    val kind: String? = null,
    val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to bamValueOrNull(this.status),
        "message" to bamValueOrNull(this.message),
        "content" to bamValueOrNull(this.content),
        "kind" to bamValueOrNull(this.kind),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        // A null object gives null. Each content element is unwrapped with readObject and then
        // passed to TaskContentPart.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TaskTaskEndEvent? = if (json == null) null else TaskTaskEndEvent(
            status = readString(json.fields["status"]),
            message = readString(json.fields["message"]),
            content = readList(json.fields["content"]) { o -> readObject(o) { o2 -> TaskContentPart.fromJson(o2) } },
            kind = readString(json.fields["kind"]),
            data = readString(json.fields["data"]),
        )
    }
}
