/*
 * Carries the parameters for asking for a model list: which claw, and whether inaccessible models
 * are included. Both fields are optional and use snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class ResourceGetModelListRequest(
    val clawId: String? = null,
    val includeInaccessibleModels: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "claw_id" to bamInt64NumberOrNull(clawId),
            "include_inaccessible_models" to bamValueOrNull(includeInaccessibleModels)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelListRequest? = json?.let {
            ResourceGetModelListRequest(
                readInt64(it.fields["claw_id"]),
                readBoolean(it.fields["include_inaccessible_models"])
            )
        }
    }
}
