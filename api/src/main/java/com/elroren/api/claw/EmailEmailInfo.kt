/*
 * Converts an email message record, with its addresses, attachments, status values and timestamps,
 * to and from a BamValue object whose keys are snake_case names. toJson and the companion fromJson
 * share one key list, so renaming a key on only one side breaks the round trip. The fromJson
 * methods of EmailMailAddress and EmailFile decode nested objects and list elements. The three
 * enum-like fields pass their raw values to their own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailEmailInfo(
    val emailId: String? = null,
    val subject: String? = null,
    val content: String? = null,
    val htmlContent: String? = null,
    val fromAddress: EmailMailAddress? = null,
    val toAddress: List<EmailMailAddress>? = null,
    val attachments: List<EmailFile>? = null,
    val emailType: EmailEmailType? = null,
    val sendTime: String? = null,
    val receivedTime: String? = null,
    val ccAddress: List<EmailMailAddress>? = null,
    val status: EmailStatus? = null,
    val mailSecureType: EmailMailSecureType? = null,
    val logId: String? = null,
) : BamJsonSerializable {
    /**
     * sendTime and receivedTime are Strings here but are written as int64 numbers through
     * bamInt64NumberOrNull, and readInt64 mirrors this when reading; the remaining fields,
     * including lists and nested objects, go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "email_id" to bamValueOrNull(emailId),
            "subject" to bamValueOrNull(subject),
            "content" to bamValueOrNull(content),
            "html_content" to bamValueOrNull(htmlContent),
            "from_address" to bamValueOrNull(fromAddress),
            "to_address" to bamValueOrNull(toAddress),
            "attachments" to bamValueOrNull(attachments),
            "email_type" to bamValueOrNull(emailType),
            "send_time" to bamInt64NumberOrNull(sendTime),
            "received_time" to bamInt64NumberOrNull(receivedTime),
            "cc_address" to bamValueOrNull(ccAddress),
            "status" to bamValueOrNull(status),
            "mail_secure_type" to bamValueOrNull(mailSecureType),
            "log_id" to bamValueOrNull(logId),
        )

    companion object {
        // Null input returns null before any field is read.
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailInfo? {
            if (json == null) return null
            return EmailEmailInfo(
                emailId = readString(json.fields["email_id"]),
                subject = readString(json.fields["subject"]),
                content = readString(json.fields["content"]),
                htmlContent = readString(json.fields["html_content"]),
                fromAddress = readObject(json.fields["from_address"]) { EmailMailAddress.fromJson(it) },
                toAddress = readList(json.fields["to_address"]) { value -> readObject(value) { EmailMailAddress.fromJson(it) } },
                attachments = readList(json.fields["attachments"]) { value -> readObject(value) { EmailFile.fromJson(it) } },
                emailType = EmailEmailType.fromJson(json.fields["email_type"]),
                sendTime = readInt64(json.fields["send_time"]),
                receivedTime = readInt64(json.fields["received_time"]),
                ccAddress = readList(json.fields["cc_address"]) { value -> readObject(value) { EmailMailAddress.fromJson(it) } },
                status = EmailStatus.fromJson(json.fields["status"]),
                mailSecureType = EmailMailSecureType.fromJson(json.fields["mail_secure_type"]),
                logId = readString(json.fields["log_id"]),
            )
        }
    }
}
