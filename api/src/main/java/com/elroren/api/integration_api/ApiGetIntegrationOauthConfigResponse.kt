/*
 * Holds the reply to an OAuth configuration lookup: a numeric code, a message and an optional
 * nested ApiIntegrationOauthConfig. fromJson reads these fields and hands the raw data field to
 * readObject with the config's own fromJson as converter; toJson writes all three back.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetIntegrationOauthConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiIntegrationOauthConfig? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetIntegrationOauthConfigResponse? {
            return json?.let {
                ApiGetIntegrationOauthConfigResponse(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { obj -> ApiIntegrationOauthConfig.fromJson(obj) },
        )
            }
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
