/*
 * Carries the can_create flag of a create-domain check and maps it to and from a BamValue object
 * under that key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicDeployCheckCreateDomainRelatedData(
    val canCreate: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "can_create" to canCreate.bamValueOrNull(),
    )

    companion object {
        // A null json yields null through the safe call. Any other object is passed to the
        // constructor, with can_create read by readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckCreateDomainRelatedData? = json?.let {
            PublicDeployCheckCreateDomainRelatedData(
                canCreate = it.fields["can_create"].readBoolean(),
            )
        }
    }
}
