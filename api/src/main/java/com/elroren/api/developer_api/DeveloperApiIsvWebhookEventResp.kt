/*
 * Models a three-field response made of code, msg and challenge, and maps it to and from a Bam
 * JSON object whose keys use those same names. toJson and fromJson each pair every field with one
 * key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiIsvWebhookEventResp(
    val code: String? = null,
    val msg: String? = null,
    val challenge: String? = null,
) : BamJsonSerializable {
    /**
     * code goes through the int64 number helper, while msg and challenge go through the generic
     * one, so its reader in fromJson is readInt64 rather than readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "challenge" to bamValueOrNull(challenge),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiIsvWebhookEventResp? = json?.let {
            DeveloperApiIsvWebhookEventResp(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                challenge = readString(it.fields["challenge"]),
            )
        }
    }
}
