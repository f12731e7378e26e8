/*
 * Carries the space id for a bot module info request, converted to and from a BamValue object
 * under the key space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetBotModuleInfoRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        // A null object gives null rather than a request with a null spaceId, so absent input
        // stays distinct from an empty request.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotModuleInfoRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetBotModuleInfoRequest(
                readString(json.fields["space_id"]),
            )
        }
    }
}
