/*
 * Holds two optional fields, closable and a countdown end string, and converts them to and from a
 * JSON object with snake_case keys.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class ServiceCommonMeta(
    public val closable: Boolean? = null,
    public val countdownEndAt: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): ObjectValue = bamObject(
        "closable" to bamValueOrNull(closable),
        "countdown_end_at" to bamValueOrNull(countdownEndAt),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): ServiceCommonMeta? {
            // A null object gives null, not an instance with empty fields; missing or mistyped
            // keys are left to readBoolean and readString to handle.
            if (json == null) return null
            return ServiceCommonMeta(
                closable = readBoolean(json.fields["closable"]),
                countdownEndAt = readString(json.fields["countdown_end_at"]),
            )
        }
    }
}
