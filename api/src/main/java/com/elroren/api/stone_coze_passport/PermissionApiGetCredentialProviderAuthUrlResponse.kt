/*
 * Carries a code, a message and a nested payload object, and converts them to and from a BamValue
 * object. In toJson the payload goes through bamValueOrNull as a whole object. In fromJson it is
 * parsed by PermissionApiGetCredentialProviderAuthUrlData.fromJson, so the two classes nest.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionApiGetCredentialProviderAuthUrlResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PermissionApiGetCredentialProviderAuthUrlData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiGetCredentialProviderAuthUrlResponse? = json?.let {
            PermissionApiGetCredentialProviderAuthUrlResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value ->
                    PermissionApiGetCredentialProviderAuthUrlData.fromJson(value)
                },
            )
        }
    }
}
