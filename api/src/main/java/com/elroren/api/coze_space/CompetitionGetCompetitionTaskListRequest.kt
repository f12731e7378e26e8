/*
 * Carries the query for a paged list of competition tasks and converts it to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson use the same five keys, so a request
 * written by one is read back by the other field for field, with null properties passed through
 * the OrNull helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CompetitionGetCompetitionTaskListRequest(
    val pageSize: String? = null,
    val cursor: String? = null,
    val isCreateSorted: Boolean? = null,
    val searchTitle: String? = null,
    val competitionId: String? = null,
) : BamJsonSerializable {
    /**
     * pageSize and competitionId are held as strings but go through bamInt64NumberOrNull, and
     * fromJson reads them back with readInt64; the other three fields use the generic
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_size" to pageSize.bamInt64NumberOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "is_create_sorted" to isCreateSorted.bamValueOrNull(),
        "search_title" to searchTitle.bamValueOrNull(),
        "competition_id" to competitionId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetCompetitionTaskListRequest? {
            if (json == null) {
                return null
            }
            return CompetitionGetCompetitionTaskListRequest(
                pageSize = json.fields["page_size"].readInt64(),
                cursor = json.fields["cursor"].readString(),
                isCreateSorted = json.fields["is_create_sorted"].readBoolean(),
                searchTitle = json.fields["search_title"].readString(),
                competitionId = json.fields["competition_id"].readInt64(),
            )
        }
    }
}
