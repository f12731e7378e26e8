/*
 * A response envelope with a numeric code, a message and a data object, converted to and from a
 * BamValue object tree under the keys code, msg and data. Its data type has no fields, so only
 * code and msg carry content through a round trip.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployDeleteDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployDeleteDomainRelatedData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        // The data entry goes through readObject to PublicDeployDeleteDomainRelatedData.fromJson,
        // which ignores the object's contents, so every non-null nested object becomes an
        // equivalent empty instance.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeleteDomainRelatedResponse? {
            if (json == null) return null
            return PublicDeployDeleteDomainRelatedResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value -> PublicDeployDeleteDomainRelatedData.fromJson(value) },
            )
        }
    }
}
