/*
 * Holds a task's audio reference as two optional strings, url and uri, and converts it to and from
 * a BamValue JSON object under the same key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskAudioContent(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
        "uri" to uri.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. The two fields are read separately, and neither depends on the
        // other.
        fun fromJson(json: BamValue.ObjectValue?): TaskAudioContent? {
            if (json == null) return null
            return TaskAudioContent(
                url = json.fields["url"].readString(),
                uri = json.fields["uri"].readString(),
            )
        }

    }
}
