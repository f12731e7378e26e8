/*
 * Holds the instanceID and mountPath of an umount request, which are read from and written to a
 * BamValue object under the same two keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosUmountRequest(
    val instanceID: String? = null,
    val mountPath: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosUmountRequest? {
            if (json == null) return null
            return SpaceCozeClawTosUmountRequest(
                instanceID = json.fields["instanceID"].readString(),
                mountPath = json.fields["mountPath"].readString(),
            )
        }
    }

    /**
     * Uses the same key strings that fromJson reads, so renaming a key on one side without the
     * other breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instanceID" to bamValueOrNull(instanceID),
        "mountPath" to bamValueOrNull(mountPath),
    )
}
