/*
 * Holds an API-key update request as four optional fields and converts it to and from a BamValue
 * object whose keys are the snake_case forms of the field names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiUpdateApiKeyRequest(val apiKeyId: kotlin.String? = null, val spaceId: kotlin.String? = null, val keyName: kotlin.String? = null, val operateType: kotlin.Double? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("api_key_id" to bamValueOrNull(apiKeyId), "space_id" to bamValueOrNull(spaceId), "key_name" to bamValueOrNull(keyName), "operate_type" to bamValueOrNull(operateType))
    companion object {
        // A null object yields null; a missing key hands null to its reader, so that reader's
        // handling decides the field's value.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateApiKeyRequest? = json?.let { DeveloperApiUpdateApiKeyRequest(apiKeyId = it.fields["api_key_id"].readString(), spaceId = it.fields["space_id"].readString(), keyName = it.fields["key_name"].readString(), operateType = it.fields["operate_type"].readDouble()) }
    }
}
