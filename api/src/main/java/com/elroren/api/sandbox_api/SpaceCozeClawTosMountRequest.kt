/*
 * Holds the instanceID, sourcePath and mountPath of a mount request and maps it to and from a
 * BamValue object. Both directions use the same three key names, so fromJson can read back what
 * toJson writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosMountRequest(
    val instanceID: String? = null,
    val sourcePath: String? = null,
    val mountPath: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * When the object itself is null, this returns null rather than an instance with every
         * field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosMountRequest? {
            if (json == null) return null
            return SpaceCozeClawTosMountRequest(
                instanceID = json.fields["instanceID"].readString(),
                sourcePath = json.fields["sourcePath"].readString(),
                mountPath = json.fields["mountPath"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instanceID" to bamValueOrNull(instanceID),
        "sourcePath" to bamValueOrNull(sourcePath),
        "mountPath" to bamValueOrNull(mountPath),
    )
}
