/*
 * Holds the paging, bind-status filter and sort order for listing authorised users, and converts
 * them to and from the shared BamValue object form. fromJson and toJson use the same four
 * snake_case keys, so a round trip keeps every field. The two enum fields are decoded by their own
 * enum types.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DouyinFenshenDouYinAuthUserListRequest(
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val bindStatus: DouyinFenshenDouYinFenShenBindStatus? = null,
    val orderBy: DouyinFenshenDouYinFenShenOrderBy? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the whole object is null. Each key is read on its own, so an enum
         * value that matches no entry leaves just that field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDouYinAuthUserListRequest? {
            if (json == null) return null
            return DouyinFenshenDouYinAuthUserListRequest(
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"]),
                bindStatus = DouyinFenshenDouYinFenShenBindStatus.fromJson(json.fields["bind_status"]),
                orderBy = DouyinFenshenDouYinFenShenOrderBy.fromJson(json.fields["order_by"]),
            )
        }
    }

    /**
     * Writes all four keys even when a field is null, passing each one through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
        "bind_status" to bamValueOrNull(bindStatus),
        "order_by" to bamValueOrNull(orderBy),
    )
}
