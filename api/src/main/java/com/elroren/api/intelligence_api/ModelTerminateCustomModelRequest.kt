/*
 * Request body that names a model, a terminate time and an org by id, mapping camelCase properties
 * to snake_case JSON keys in toJson and back again in fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelTerminateCustomModelRequest(
    public val modelId: String? = null,
    public val terminateTime: String? = null,
    public val orgId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to modelId.bamValueOrNull(),
        "terminate_time" to terminateTime.bamValueOrNull(),
        "org_id" to orgId.bamValueOrNull()
    )

    public companion object {
        // A null object yields null rather than a request whose fields are all null; each key is
        // read as a string on its own.
        public fun fromJson(json: BamValue.ObjectValue?): ModelTerminateCustomModelRequest? {
            if (json == null) return null
            return ModelTerminateCustomModelRequest(
                json.fields["model_id"].readString(),
                json.fields["terminate_time"].readString(),
                json.fields["org_id"].readString()
            )
        }
    }
}
