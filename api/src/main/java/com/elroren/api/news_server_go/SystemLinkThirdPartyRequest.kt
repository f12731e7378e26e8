/*
 * Builds the body for linking a third-party account: a type, that party's user id, an environment
 * and an outer device id, serialized under snake_case keys that fromJson reads back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemLinkThirdPartyRequest(
    val thirdPartyType: SystemThirdPartyType? = null,
    val thirdPartyUserId: String? = null,
    val env: String? = null,
    val outerDeviceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "third_party_type" to bamValueOrNull(thirdPartyType),
        "third_party_user_id" to bamValueOrNull(thirdPartyUserId),
        "env" to bamValueOrNull(env),
        "outer_device_id" to bamValueOrNull(outerDeviceId)
    )

    companion object {
        // Arguments are positional, so their order must follow the constructor; the type field is
        // decoded by SystemThirdPartyType.fromJson rather than a generic reader.
        fun fromJson(json: BamValue.ObjectValue?): SystemLinkThirdPartyRequest? = json?.let {
            SystemLinkThirdPartyRequest(
                SystemThirdPartyType.fromJson(it.fields["third_party_type"]),
                readString(it.fields["third_party_user_id"]),
                readString(it.fields["env"]),
                readString(it.fields["outer_device_id"])
            )
        }
    }
}
