/*
 * Pairs an optional visible flag with an optional OpenapiVisibilityKey and converts the pair to
 * and from an object with the keys visible and key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class OpenapiVisibility(
    val visible: Boolean? = null,
    val key: OpenapiVisibilityKey? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "visible" to bamValueOrNull(visible),
        "key" to bamValueOrNull(key),
    )

    public companion object {
        // A null object yields null; key is decoded by OpenapiVisibilityKey.fromJson, so a string
        // matching no entry leaves key null while visible is still read.
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiVisibility? = json?.let {
            OpenapiVisibility(
                visible = readBoolean(json.fields["visible"]),
                key = OpenapiVisibilityKey.fromJson(json.fields["key"]),
            )
        }
    }
}
