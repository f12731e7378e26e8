/*
 * Converts an email send callback payload between a Kotlin data class and a BamValue object.
 * toJson writes each property under a snake_case key, and fromJson reads the same keys back. Every
 * property is nullable and defaults to null, so an instance can be built from a partial payload.
 * The nested delivery error classification is handled by EmailDeliveryErrorClassify's own
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailEmailSendCallbackRequest(
    val otid: String? = null,
    val ouid: String? = null,
    val mailId: String? = null,
    val messageId: String? = null,
    val timeStamp: String? = null,
    val fromAddress: String? = null,
    val recipientAddress: String? = null,
    val event: String? = null,
    val srcIp: String? = null,
    val returnCode: String? = null,
    val returnMsg: String? = null,
    val lastUpdateTimeStamp: String? = null,
    val deliveryErrorClassify: EmailDeliveryErrorClassify? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match those read in fromJson, for example mailId goes out as "mail_id".
     * Renaming a key on only one side breaks the round trip for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "otid" to bamValueOrNull(otid),
        "ouid" to bamValueOrNull(ouid),
        "mail_id" to bamValueOrNull(mailId),
        "message_id" to bamValueOrNull(messageId),
        "time_stamp" to bamValueOrNull(timeStamp),
        "from_address" to bamValueOrNull(fromAddress),
        "recipient_address" to bamValueOrNull(recipientAddress),
        "event" to bamValueOrNull(event),
        "src_ip" to bamValueOrNull(srcIp),
        "return_code" to bamValueOrNull(returnCode),
        "return_msg" to bamValueOrNull(returnMsg),
        "last_update_time_stamp" to bamValueOrNull(lastUpdateTimeStamp),
        "delivery_error_classify" to bamValueOrNull(deliveryErrorClassify),
    )

    companion object {
        // A null object gives a null result rather than an empty instance. A key that is absent
        // reaches the readers as null, because fields is looked up by key.
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailSendCallbackRequest? = json?.let {
            // The nested object is not read as a string; readObject passes it to a lambda that
            // calls EmailDeliveryErrorClassify.fromJson.
            EmailEmailSendCallbackRequest(
                otid = readString(it.fields["otid"]),
                ouid = readString(it.fields["ouid"]),
                mailId = readString(it.fields["mail_id"]),
                messageId = readString(it.fields["message_id"]),
                timeStamp = readString(it.fields["time_stamp"]),
                fromAddress = readString(it.fields["from_address"]),
                recipientAddress = readString(it.fields["recipient_address"]),
                event = readString(it.fields["event"]),
                srcIp = readString(it.fields["src_ip"]),
                returnCode = readString(it.fields["return_code"]),
                returnMsg = readString(it.fields["return_msg"]),
                lastUpdateTimeStamp = readString(it.fields["last_update_time_stamp"]),
                deliveryErrorClassify = readObject(it.fields["delivery_error_classify"]) { json ->
                    EmailDeliveryErrorClassify.fromJson(json)
                },
            )
        }
    }
}
