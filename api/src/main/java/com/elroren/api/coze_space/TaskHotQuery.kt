/*
 * Holds one hot-query entry with optional content, type and template, and maps it to and from a
 * BAM object. toJson and fromJson use the same three keys, so a key renamed in one must be renamed
 * in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TaskHotQuery(
    public val content: String? = null,
    public val type: TaskHotContentType? = null,
    public val template: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is always emitted, with each nullable property passed through bamValueOrNull, the
     * enum-typed type included.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content" to bamValueOrNull(content),
            "type" to bamValueOrNull(type),
            "template" to bamValueOrNull(template),
        )
    }

    public companion object {
        /**
         * A null object gives a null query, not an empty one; type is parsed by
         * TaskHotContentType.fromJson while the two text fields use readString.
         */
        public fun fromJson(json: BamValue.ObjectValue?): TaskHotQuery? {
            val value = json ?: return null
            return TaskHotQuery(
                content = readString(value.fields["content"]),
                type = TaskHotContentType.fromJson(value.fields["type"]),
                template = readString(value.fields["template"]),
            )
        }
    }
}
