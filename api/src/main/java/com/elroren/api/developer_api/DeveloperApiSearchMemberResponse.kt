/*
 * Holds a member search result: a code, a message, the member records and a list of failed search
 * strings. toJson and fromJson map these to snake_case keys. Member records are converted through
 * DeveloperApiMemberInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSearchMemberResponse(
    val code: String? = null,
    val msg: String? = null,
    val memberInfoList: List<DeveloperApiMemberInfo>? = null,
    val failedSearchList: List<String>? = null
) : BamJsonSerializable {

    /**
     * code is held as a String. It is written through bamInt64NumberOrNull and read back with
     * readInt64, not with the string helpers, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "member_info_list" to bamValueOrNull(memberInfoList),
            "failed_search_list" to bamValueOrNull(failedSearchList)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSearchMemberResponse? {
            if (json == null) return null
            // A null object gives a null response. Each member_info_list item is read as an object
            // and passed to DeveloperApiMemberInfo.fromJson.
            return DeveloperApiSearchMemberResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                memberInfoList = json.fields["member_info_list"].readList { item -> item.readObject { obj -> DeveloperApiMemberInfo.fromJson(obj) } },
                failedSearchList = json.fields["failed_search_list"].readList { item -> item.readString() }
            )
        }
    }
}
