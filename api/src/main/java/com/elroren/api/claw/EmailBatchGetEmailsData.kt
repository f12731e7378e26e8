/*
 * Wraps the EmailEmailInfo list from a batch email fetch, writing it under the "email_list" key
 * and rebuilding it from that same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EmailBatchGetEmailsData(
    val emailList: List<EmailEmailInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "email_list" to bamValueOrNull(emailList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailBatchGetEmailsData? {
            json ?: return null
            // Each list element is read as an object and passed to EmailEmailInfo.fromJson, so
            // this nested shape must match what EmailEmailInfo.toJson writes.
            return EmailBatchGetEmailsData(
                emailList = json.fields["email_list"].readList { item -> item.readObject { EmailEmailInfo.fromJson(it) } },
            )
        }
    }
}
