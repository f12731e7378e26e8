/*
 * Wraps a raw binary payload as a serializable request object: toJson writes the optional body
 * under the "body" key, and fromJson rebuilds it from that same key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary

/**
 * Because body is an array, the equals and hashCode generated for this data class compare it by
 * reference, not by content.
 */
data class PublicDeployFeishuWebhookEventRequest(
    val body: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "body" to body.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, and any non-null object yields an instance whose body comes
        // from readBinary.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployFeishuWebhookEventRequest? {
            if (json == null) return null
            return PublicDeployFeishuWebhookEventRequest(
                body = json.fields["body"].readBinary(),
            )
        }
    }
}
