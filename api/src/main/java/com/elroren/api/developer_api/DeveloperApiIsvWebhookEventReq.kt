/*
 * Models a request that carries one optional encrypt string, and converts it to and from a Bam
 * JSON object under the key "encrypt".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiIsvWebhookEventReq(
    val encrypt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "encrypt" to bamValueOrNull(encrypt),
    )

    companion object {
        // A null input gives null, not a request with encrypt unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIsvWebhookEventReq? = json?.let {
            DeveloperApiIsvWebhookEventReq(
                encrypt = readString(it.fields["encrypt"]),
            )
        }
    }
}
