/*
 * Holds one task progress update (a kind, a list of content parts and raw data) and maps it to and
 * from a BamValue object under the keys kind, content and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TaskTaskProgressEvent(
    /** Progress event kind. */
    val kind: String? = null,
    /** Message-like progress content. */
    val content: List<TaskContentPart>? = null,
    /** Raw progress data. */
    val data: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "kind" to kind.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    public companion object {
        // A null json gives null; content is read as a list whose items each pass through
        // readObject and then TaskContentPart.fromJson, the same element path that TaskTaskResult
        // uses.
        public fun fromJson(json: BamValue.ObjectValue?): TaskTaskProgressEvent? =
            json?.let {
                TaskTaskProgressEvent(
                    kind = readString(it.fields["kind"]),
                    content = readList(it.fields["content"]) { item -> readObject(item) { value -> TaskContentPart.fromJson(value) } },
                    data = readString(it.fields["data"]),
                )
            }
    }
}
