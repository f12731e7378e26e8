/*
 * Maps the authorized-apps list response between a BamValue object and Kotlin properties: toJson
 * writes each property under its snake_case key and fromJson reads the same keys back, so the two
 * key lists must stay in step.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListAuthorizedAppsResponseData(
    val authorizedApps: List<OpenapiAuthorizedApp?>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "authorized_apps" to bamValueOrNull(authorizedApps),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        // Returns null only when the input object is null; each list item goes through readObject
        // and OpenapiAuthorizedApp.fromJson, so nested decoding lives in that class.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListAuthorizedAppsResponseData? = json?.let {
            OpenapiListAuthorizedAppsResponseData(
                readList(
                    it.fields["authorized_apps"],
                ) { item ->
                    readObject(item) { obj -> OpenapiAuthorizedApp.fromJson(obj) }
                },
                readInt64(
                    it.fields["total"],
                ),
            )
        }
    }
}
