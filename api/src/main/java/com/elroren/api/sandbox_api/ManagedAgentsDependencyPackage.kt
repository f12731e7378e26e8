/*
 * Maps a dependency package entry, a manager string plus a list of package strings, to and from a
 * BamValue object, using the same two keys in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ManagedAgentsDependencyPackage(
    public val manager: String? = null,
    public val packages: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "manager" to manager.bamValueOrNull(),
        "packages" to packages.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsDependencyPackage? {
            if (json == null) return null
            return ManagedAgentsDependencyPackage(
                manager = json.fields["manager"].readString(),
                packages = json.fields["packages"].readList { it.readString() },
            )
        }
    }
}
