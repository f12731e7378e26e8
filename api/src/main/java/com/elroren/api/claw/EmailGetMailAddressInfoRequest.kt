/*
 * Holds the request for one claw's mail address info; its single claw_id value goes out through an
 * int64 writer and comes back through an int64 reader.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class EmailGetMailAddressInfoRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * clawId stays a String in Kotlin; bamInt64NumberOrNull writes it under the snake_case key
     * claw_id, and fromJson must read that same key.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): EmailGetMailAddressInfoRequest? {
            if (json == null) return null
            return EmailGetMailAddressInfoRequest(
                readInt64(json.fields["claw_id"]),
            )
        }
    }
}
