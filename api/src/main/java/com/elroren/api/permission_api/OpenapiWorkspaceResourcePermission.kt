/*
 * Pairs a resource type with its action names and converts them to and from a BamValue object
 * under the keys resource_type and actions. toJson and fromJson must keep those keys in step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiWorkspaceResourcePermission(
    public val resourceType: String? = null,
    public val actions: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_type" to bamValueOrNull(resourceType),
        "actions" to bamValueOrNull(actions),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiWorkspaceResourcePermission? {
            // Null input returns null; any other object always builds an instance, even when both
            // keys are absent.
            val value = json ?: return null
            return OpenapiWorkspaceResourcePermission(
                resourceType = readString(value.fields["resource_type"]),
                actions = readList(value.fields["actions"]) { readString(it) },
            )
        }
    }
}
