/*
 * An empty claw-creation request that serializes to an empty object; fromJson returns a new
 * instance for any non-null input and ignores its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ProjectCreateClawRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateClawRequest? = json?.let { value -> ProjectCreateClawRequest(
        ) }
    }
}
