/*
 * Carries an id and a list of tag strings to and from a JSON object under the keys id and tags;
 * toJson and fromJson must name the same keys for a round trip to keep both fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class AdminUpdateTemplateImageRequest(
    public val id: String? = null,
    public val tags: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "tags" to bamValueOrNull(tags),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateImageRequest? = json?.let {
            AdminUpdateTemplateImageRequest(
                id = readString(it.fields["id"]),
                tags = readList(it.fields["tags"]) { value ->
                    readString(value)
                },
            )
        }
    }
}
