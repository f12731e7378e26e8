/*
 * Converts a paged join-application listing to and from a BamValue object, storing the
 * applications, page position and total count under snake_case keys that toJson writes and
 * fromJson reads back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListJoinApplicationResponseData(
    val joinApplicationList: List<OpenapiJoinApplicationInfo?>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * page and page_size are Doubles passed to bamValueOrNull, while total is a String passed to
     * bamInt64NumberOrNull, matching the readInt64 call that fills it in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "join_application_list" to bamValueOrNull(joinApplicationList),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListJoinApplicationResponseData? = json?.let {
            // Arguments are positional, so reads must follow property order: list, page,
            // page_size, total; swapping the two readDouble calls would silently swap page and
            // page size.
            OpenapiListJoinApplicationResponseData(
                readList(
                    it.fields["join_application_list"],
                ) { item ->
                    readObject(item) { obj -> OpenapiJoinApplicationInfo.fromJson(obj) }
                },
                readDouble(
                    it.fields["page"],
                ),
                readDouble(
                    it.fields["page_size"],
                ),
                readInt64(
                    it.fields["total"],
                ),
            )
        }
    }
}
