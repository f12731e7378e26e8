/*
 * Holds two optional video location strings, url and uri, as separate fields. toJson writes both
 * keys and fromJson reads each key back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskVideoContent(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // Each field is read on its own, so one may be null while the other is set, and a null
        // object gives null.
        fun fromJson(json: BamValue.ObjectValue?): TaskVideoContent? = json?.let {
            TaskVideoContent(
                url = it.fields["url"].readString(),
                uri = it.fields["uri"].readString(),
            )
        }
    }
}
