/*
 * Carries the single computer id used to list projects by computer, written and read as a string
 * under the computer_id key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployListProjectByComputerRequest(
    val computerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_id" to bamValueOrNull(computerId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectByComputerRequest? {
            // A null object gives a null request rather than one whose computerId is null.
            json ?: return null
            return PublicDeployListProjectByComputerRequest(
                computerId = readString(json.fields["computer_id"])
            )
        }
    }
}
