/*
 * Wraps a batch feature-access check reply in an envelope of status code, message and data object.
 * fromJson reads "data" through FeatureAccessPublicBatchCheckFeatureAccessData.fromJson, so the
 * whole reply decodes from the top-level object in one call.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FeatureAccessPublicBatchCheckFeatureAccessResponse(
    val data: FeatureAccessPublicBatchCheckFeatureAccessData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String, yet it is written with bamInt64NumberOrNull and read with
     * readInt64. msg uses the plain value and string helpers instead. Keep both directions matched
     * when changing the type of code.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): FeatureAccessPublicBatchCheckFeatureAccessResponse? =
            json?.let {
                FeatureAccessPublicBatchCheckFeatureAccessResponse(
                    data = readObject(it.fields["data"]) { item -> FeatureAccessPublicBatchCheckFeatureAccessData.fromJson(item) },
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
