/*
 * Carries a sort field name and an ascending flag, written into a BamValue object under the keys
 * field and is_asc and rebuilt from those same keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class TraceOrderBy(
    public val field: String? = null,
    public val isAsc: Boolean? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "field" to bamValueOrNull(this.field),
        "is_asc" to bamValueOrNull(this.isAsc)
    )

    public companion object {
        // A null input yields null, not an empty instance; the key strings here must match those
        // in toJson for a value to survive a round trip.
        public fun fromJson(json: BamValue.ObjectValue?): TraceOrderBy? {
            if (json == null) {
                return null
            }

            return TraceOrderBy(
                field = readString(json.fields["field"]),
                isAsc = readBoolean(json.fields["is_asc"])
            )
        }
    }
}
