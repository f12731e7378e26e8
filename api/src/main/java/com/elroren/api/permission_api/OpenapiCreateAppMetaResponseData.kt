/*
 * Wraps an optional OpenapiAppMeta under the app_meta key, so changes to the nested shape belong
 * in that type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiCreateAppMetaResponseData(
    val appMeta: OpenapiAppMeta? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_meta" to bamValueOrNull(appMeta),
    )

    companion object {
        // readObject passes the app_meta entry to OpenapiAppMeta.fromJson through the lambda, so
        // this wrapper parses nothing itself. A null input object gives null before any field is
        // read.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateAppMetaResponseData? = json?.let {
            OpenapiCreateAppMetaResponseData(
                appMeta = readObject(it.fields["app_meta"]) { value -> OpenapiAppMeta.fromJson(value) },
            )
        }
    }
}
