/*
 * Maps an exempt form type, a space id and a JWT token string between this request class and a
 * BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCheckExemptFormInfoRequest(
    val exemptFormType: PlaygroundExemptFormType? = null,
    val spaceId: String? = null,
    val xJwtToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "exempt_form_type" to bamValueOrNull(exemptFormType),
        "space_id" to bamValueOrNull(spaceId),
        "x-jwt-token" to bamValueOrNull(xJwtToken),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCheckExemptFormInfoRequest? = json?.let {
            PlaygroundCheckExemptFormInfoRequest(
                exemptFormType = PlaygroundExemptFormType.fromJson(it.fields["exempt_form_type"]),
                spaceId = it.fields["space_id"].readString(),
                xJwtToken = it.fields["x-jwt-token"].readString(),
            )
        }
    }
}
