/*
 * Holds one page of an email listing (the entries, a paging cursor and a more-pages flag) and
 * converts it to and from a BamValue object with snake_case keys. toJson writes each property
 * through bamValueOrNull. fromJson reads the same keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @param emailList 邮件列表
 * @param cursor 分页游标
 * @param hasMore 是否有更多
 */
data class EmailEmailListData(
    val emailList: List<EmailEmailInfo>? = null,
    val cursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "email_list" to bamValueOrNull(this.emailList),
            "cursor" to bamValueOrNull(this.cursor),
            "has_more" to bamValueOrNull(this.hasMore),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailListData? {
            if (json == null) return null
            return EmailEmailListData(
                emailList = readList(json.fields["email_list"]) {
                    // Each list element is passed through readObject before
                    // EmailEmailInfo.fromJson builds the entry. The inner v shadows the outer
                    // element.
                    v -> readObject(v) { v -> EmailEmailInfo.fromJson(v) } },
                cursor = readString(json.fields["cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
