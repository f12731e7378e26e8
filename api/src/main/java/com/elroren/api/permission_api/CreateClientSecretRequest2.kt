/*
 * Holds a single appid for a client secret request, written and read under the key appid.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateClientSecretRequest2(
    val appid: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to bamValueOrNull(this@CreateClientSecretRequest2.appid),
    )

    companion object {
        // A null object yields null. Otherwise only the appid field is read, with readString.
        fun fromJson(json: BamValue.ObjectValue?): CreateClientSecretRequest2? = json?.let {
            CreateClientSecretRequest2(
            appid = readString(it.fields["appid"]),
            )
        }
    }
}
