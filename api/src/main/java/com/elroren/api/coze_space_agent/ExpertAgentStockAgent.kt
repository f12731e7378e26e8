/*
 * Describes a stock agent setup (stock codes, sectors, attached files and a cron flag) and
 * converts it to and from a BamValue object under snake_case keys such as "stock_codes" and
 * "is_cronjob". The files list is written through bamValueOrNull and read back entry by entry with
 * ExpertAgentFile.fromJson, so this type relies on that class for its list entries.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ExpertAgentStockAgent(
    val stockCodes: List<String>? = null,
    val stockSectors: List<String>? = null,
    val files: List<ExpertAgentFile>? = null,
    val isCronjob: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "stock_codes" to bamValueOrNull(this@ExpertAgentStockAgent.stockCodes),
        "stock_sectors" to bamValueOrNull(this@ExpertAgentStockAgent.stockSectors),
        "files" to bamValueOrNull(this@ExpertAgentStockAgent.files),
        "is_cronjob" to bamValueOrNull(this@ExpertAgentStockAgent.isCronjob),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentStockAgent? {
            if (json == null) return null
            return ExpertAgentStockAgent(
                stockCodes = json.fields["stock_codes"].readList { it.readString() },
                stockSectors = json.fields["stock_sectors"].readList { it.readString() },
                files = json.fields["files"].readList { it.readObject { v -> ExpertAgentFile.fromJson(v) } },
                isCronjob = json.fields["is_cronjob"].readBoolean(),
            )
        }
    }
}
