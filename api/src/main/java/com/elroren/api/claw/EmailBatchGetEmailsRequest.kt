/*
 * Forms a batch email fetch request that pairs a claw id with the list of email ids to fetch, and
 * converts both to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class EmailBatchGetEmailsRequest(
    val clawId: String? = null,
    val emailIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * clawId is a String, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64, while emailIds use the plain value writer and the string reader for each item.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "email_ids" to bamValueOrNull(emailIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailBatchGetEmailsRequest? {
            json ?: return null
            return EmailBatchGetEmailsRequest(
                clawId = json.fields["claw_id"].readInt64(),
                emailIds = json.fields["email_ids"].readList { item -> item.readString() },
            )
        }
    }
}
