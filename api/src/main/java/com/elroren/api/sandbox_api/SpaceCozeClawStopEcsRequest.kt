/*
 * Holds the instance_id of a stop request and converts it to and from a BamValue object under the
 * same key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * SpaceCozeClawStopEcsRequest 请求参数模型
 */
public data class SpaceCozeClawStopEcsRequest(
    val instanceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawStopEcsRequest? {
            // A null object returns null, while an object without instance_id yields a request
            // whose field comes from readString given null.
            if (json == null) return null
            return SpaceCozeClawStopEcsRequest(
                instanceId = readString(json.fields["instance_id"]),
            )
        }
    }
}
