/*
 * Maps a pre-deploy upload response between Kotlin properties and a BamValue object. toJson writes
 * the code, msg and data keys, and fromJson reads the same keys back. The nested data object goes
 * to PublicDeployV2PreDeployUploadV2Data.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2PreDeployUploadV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployV2PreDeployUploadV2Data? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2PreDeployUploadV2Response? {
            // A null input yields null rather than an empty response. Otherwise each field is read
            // on its own from json.fields.
            json ?: return null
            return PublicDeployV2PreDeployUploadV2Response(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployV2PreDeployUploadV2Data.fromJson(it) },
            )
        }
    }
}
