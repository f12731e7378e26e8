/*
 * Names and describes one table used by ExpertAgentUserResearchAgent, converting it to and from a
 * BamValue object under the snake_case keys "table_name" and "table_desc".
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ExpertAgentUserResearchTable(
    val tableName: String? = null,
    val tableDesc: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "table_name" to bamValueOrNull(this@ExpertAgentUserResearchTable.tableName),
        "table_desc" to bamValueOrNull(this@ExpertAgentUserResearchTable.tableDesc),
    )

    public companion object {
        // Called for each entry of ExpertAgentUserResearchAgent's "tables" list. A null object
        // returns null; otherwise both strings are read from their keys.
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUserResearchTable? {
            if (json == null) return null
            return ExpertAgentUserResearchTable(
                tableName = json.fields["table_name"].readString(),
                tableDesc = json.fields["table_desc"].readString(),
            )
        }
    }
}
