/*
 * Holds the data of an email-received callback and maps it to and from a Bam JSON object under
 * snake_case keys. toJson and fromJson use the same six keys, so a value that is written can be
 * read back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailReceivedCallbackRequest(
    val appId: String? = null,
    val appEmail: String? = null,
    val mailId: String? = null,
    val ouid: String? = null,
    val mailMessage: EmailMailMessage? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson; renaming a key on one side alone breaks the
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
        "app_email" to appEmail.bamValueOrNull(),
        "mail_id" to mailId.bamValueOrNull(),
        "ouid" to ouid.bamValueOrNull(),
        "mail_message" to mailMessage.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull()
    )

    companion object {
        // A null object gives null. Otherwise mail_message is passed to EmailMailMessage.fromJson
        // through readObject, and every other field is read as a string.
        fun fromJson(json: BamValue.ObjectValue?): EmailReceivedCallbackRequest? = json?.let {
            EmailReceivedCallbackRequest(
                appId = json.fields["app_id"].readString(),
                appEmail = json.fields["app_email"].readString(),
                mailId = json.fields["mail_id"].readString(),
                ouid = json.fields["ouid"].readString(),
                mailMessage = json.fields["mail_message"].readObject { EmailMailMessage.fromJson(it) },
                createTime = json.fields["create_time"].readString()
            )
        }
    }
}
