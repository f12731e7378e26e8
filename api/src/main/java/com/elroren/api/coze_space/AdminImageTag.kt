/*
 * Holds one image tag: an id, a tag string and two boolean flags. It converts to and from a
 * BamValue object whose snake_case keys web_use and app_use map to webUse and appUse.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AdminImageTag(
    val id: String? = null,
    val tag: String? = null,
    val webUse: Boolean? = null,
    val appUse: Boolean? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminImageTag? {
            if (json == null) return null
            // The arguments are positional, so the reads must follow the constructor order: id,
            // tag, webUse, appUse. Swapping the two readBoolean calls would silently swap the
            // flags.
            return AdminImageTag(
                readString(json.fields["id"]),
                readString(json.fields["tag"]),
                readBoolean(json.fields["web_use"]),
                readBoolean(json.fields["app_use"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "tag" to bamValueOrNull(tag),
        "web_use" to bamValueOrNull(webUse),
        "app_use" to bamValueOrNull(appUse),
    )
}
