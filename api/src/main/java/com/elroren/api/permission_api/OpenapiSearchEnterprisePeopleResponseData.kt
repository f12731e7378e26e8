/*
 * Holds one page of enterprise people with two counts and paging numbers, and converts it to and
 * from a BamValue object under snake_case keys. The keys in toJson and fromJson mirror each other,
 * so renaming a key in one needs the same rename in the other.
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

data class OpenapiSearchEnterprisePeopleResponseData(
    val enterprisePeopleList: List<OpenapiEnterprisePeople>? = null,
    val peopleTotalNumber: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null
) : BamJsonSerializable {
    /**
     * Both counts, people_total_number and total, are Strings on the Kotlin side but are written
     * through bamInt64NumberOrNull as int64 numbers.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "enterprise_people_list" to bamValueOrNull(enterprisePeopleList),

            "people_total_number" to bamInt64NumberOrNull(peopleTotalNumber),

            "page" to bamValueOrNull(page),

            "page_size" to bamValueOrNull(pageSize),

            "total" to bamInt64NumberOrNull(total)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSearchEnterprisePeopleResponseData? {
            // A null object gives null, and each list item is parsed by
            // OpenapiEnterprisePeople.fromJson inside readObject.
            if (json == null) return null
            return OpenapiSearchEnterprisePeopleResponseData(
        enterprisePeopleList = readList(json.fields["enterprise_people_list"]) { item -> readObject(item) { item -> OpenapiEnterprisePeople.fromJson(item) } },
        peopleTotalNumber = readInt64(json.fields["people_total_number"]),
        page = readDouble(json.fields["page"]),
        pageSize = readDouble(json.fields["page_size"]),
        total = readInt64(json.fields["total"])
            )
        }
    }
}
