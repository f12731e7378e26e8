/*
 * Holds the reply to the migrate attr RPC: a url string and an is_inhouse flag, mapped to and from
 * a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class ProjectGetOpenclawMigrateAttrRPCResponse(
    val url: String? = null,
    val isInhouse: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "url" to url.bamValueOrNull(),
            "is_inhouse" to isInhouse.bamValueOrNull(),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectGetOpenclawMigrateAttrRPCResponse? {
            // A null object gives a null response, not a response with both fields empty.
            if (json == null) return null
            return ProjectGetOpenclawMigrateAttrRPCResponse(
                url = readString(json.fields["url"]),
                isInhouse = readBoolean(json.fields["is_inhouse"]),
            )
        }
    }
}
