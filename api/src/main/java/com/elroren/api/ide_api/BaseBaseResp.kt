/*
 * Carries a status message, a numeric status code and free-form extras. It maps them to and from a
 * JSON object keyed StatusMessage, StatusCode and Extra.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class BaseBaseResp(
    val statusMessage: String? = null,
    val statusCode: Double? = null,
    val extra: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "StatusMessage" to statusMessage.bamValueOrNull(),
        "StatusCode" to statusCode.bamValueOrNull(),
        "Extra" to extra.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null object. Otherwise the response is built from whatever the
        // three readers return for their keys.
        fun fromJson(json: BamValue.ObjectValue?): BaseBaseResp? {
            val json = json ?: return null
            return BaseBaseResp(
                statusMessage = json.fields["StatusMessage"].readString(),
                statusCode = json.fields["StatusCode"].readDouble(),
                extra = json.fields["Extra"].readJsonObject()
            )
        }
    }
}
