/*
 * Wraps a create-domain check reply as a numeric code, a message and a nested data object. It maps
 * the reply to and from a BamValue object under "code", "msg" and "data".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployCheckCreateDomainRelatedResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployCheckCreateDomainRelatedData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // The "data" field is decoded through readObject, which hands its object to
        // PublicDeployCheckCreateDomainRelatedData.fromJson. The nested keys are therefore defined
        // in that class, not here. A null json yields null.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCheckCreateDomainRelatedResponse? = json?.let {
            PublicDeployCheckCreateDomainRelatedResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { data -> PublicDeployCheckCreateDomainRelatedData.fromJson(data) },
            )
        }
    }
}
