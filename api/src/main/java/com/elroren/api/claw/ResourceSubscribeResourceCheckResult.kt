/*
 * Models one outcome of a subscribe check: resource type, whether it is allowed, a status, a spec
 * string and a message, all optional. toJson writes them under snake_case keys, and fromJson reads
 * the same keys. The two enum fields go through their own fromJson lookups, and the rest go
 * through the shared read helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ResourceSubscribeResourceCheckResult(
    val resourceType: ResourceSubscribeResourceType? = null,
    val isAllowed: Boolean? = null,
    val status: ResourceSubscribeResourceCheckStatus? = null,
    val spec: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_type" to bamValueOrNull(resourceType),
            "is_allowed" to bamValueOrNull(isAllowed),
            "status" to bamValueOrNull(status),
            "spec" to bamValueOrNull(spec),
            "msg" to bamValueOrNull(msg)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSubscribeResourceCheckResult? =
            json?.let {
                ResourceSubscribeResourceCheckResult(
                    resourceType = ResourceSubscribeResourceType.fromJson(it.fields["resource_type"]),
                    isAllowed = readBoolean(it.fields["is_allowed"]),
                    status = ResourceSubscribeResourceCheckStatus.fromJson(it.fields["status"]),
                    spec = readString(it.fields["spec"]),
                    msg = readString(it.fields["msg"])
                )
            }
    }
}
