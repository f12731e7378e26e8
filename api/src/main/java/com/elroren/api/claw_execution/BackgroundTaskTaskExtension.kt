/*
 * Wraps an extension as a type tag plus a data payload, both kept as strings, and round-trips them
 * through a BAM object under the keys "extension_type" and "data".
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BackgroundTaskTaskExtension(
    public val extensionType: String? = null,
    public val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_type" to bamValueOrNull(extensionType),
        "data" to bamValueOrNull(data),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTaskExtension? {
            // Returns null only for a null object; otherwise readString fills each field from its
            // key.
            val o = json ?: return null
            return BackgroundTaskTaskExtension(
                extensionType = readString(o.fields["extension_type"]),
                data = readString(o.fields["data"]),
            )
        }
    }
}
