/*
 * Holds one optional tag name, written to and read from a Bam object under the key tag_name.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonModelTag(
    val tagName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_name" to bamValueOrNull(tagName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonModelTag? {
            // A null object returns null here; any other object has its tag_name field read
            // through readString.
            json ?: return null
            return CommonModelTag(
                tagName = readString(json.fields["tag_name"]),
            )
        }
    }
}
