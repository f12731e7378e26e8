/*
 * Carries a task's final outcome as an optional message, content parts and raw data, and converts
 * it to and from a BamValue object under the keys message, content and data. Its shape matches
 * TaskTaskProgressEvent, except that message takes the place of kind.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TaskTaskResult(
    /** Optional final message. */
    val message: String? = null,
    /** Final structured content parts. */
    val content: List<TaskContentPart>? = null,
    /** Raw final data. */
    val data: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "message" to message.bamValueOrNull(),
            "content" to content.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    public companion object {
        // A null json gives null; each content item is parsed by TaskContentPart.fromJson through
        // readObject.
        public fun fromJson(json: BamValue.ObjectValue?): TaskTaskResult? =
            json?.let {
                TaskTaskResult(
                    message = readString(it.fields["message"]),
                    content = readList(it.fields["content"]) { item -> readObject(item) { value -> TaskContentPart.fromJson(value) } },
                    data = readString(it.fields["data"]),
                )
            }
    }
}
