/*
 * Holds the parameters for listing a claw's emails: an email type, a contact address, a page size
 * and a cursor. toJson and fromJson map the same five snake_case keys in both directions. This
 * lets a request be rebuilt from its own JSON.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class EmailEmailListRequest(
    /**
    Claw ID
    */
    val clawId: String? = null,
    val emailType: EmailEmailType? = null,
    val contactAddress: String? = null,
    /**
    拉取数量
    */
    val size: Double? = null,
    /**
    分页游标
    */
    val cursor: String? = null,
) : BamJsonSerializable {
    /**
     * The clawId string is written as an int64 number rather than a string. Size is a Double, so
     * it goes out as a floating number even for whole page counts.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claw_id" to bamInt64NumberOrNull(this.clawId),
            "email_type" to bamValueOrNull(this.emailType),
            "contact_address" to bamValueOrNull(this.contactAddress),
            "size" to bamValueOrNull(this.size),
            "cursor" to bamValueOrNull(this.cursor),
        )
    }

    companion object {
        /**
         * A null object gives null. email_type is decoded by EmailEmailType.fromJson, while
         * claw_id is read back with readInt64 to mirror how toJson writes it.
         */
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailListRequest? {
            if (json == null) return null
            return EmailEmailListRequest(
                clawId = readInt64(json.fields["claw_id"]),
                emailType = EmailEmailType.fromJson(json.fields["email_type"]),
                contactAddress = readString(json.fields["contact_address"]),
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }
}
