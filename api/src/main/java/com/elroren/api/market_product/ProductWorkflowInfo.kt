/*
 * Carries a workflow case's execute ID, its input and output icon URLs and the last publish commit
 * ID. Each one maps to a PascalCase key in a BAM object and back. toJson and fromJson pair the
 * same four keys, and every field defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductWorkflowInfo(
    val caseExecuteID: String? = null,
    val caseInputIconURL: String? = null,
    val caseOutputIconURL: String? = null,
    val lastPublishCommitID: String? = null,
) : BamJsonSerializable {

    /**
     * Only CaseExecuteID uses the Int64 helper. LastPublishCommitID is also an identifier, but it
     * stays a plain string value on both write and read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "CaseExecuteID" to caseExecuteID.bamInt64NumberOrNull(),
        "CaseInputIconURL" to caseInputIconURL.bamValueOrNull(),
        "CaseOutputIconURL" to caseOutputIconURL.bamValueOrNull(),
        "LastPublishCommitID" to lastPublishCommitID.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductWorkflowInfo? {
            // A null object returns null. A present object with missing keys still reaches the
            // constructor, and the readers decide each field's value.
            if (json == null) return null
            return ProductWorkflowInfo(
                caseExecuteID = (json.fields["CaseExecuteID"]).readInt64(),
                caseInputIconURL = (json.fields["CaseInputIconURL"]).readString(),
                caseOutputIconURL = (json.fields["CaseOutputIconURL"]).readString(),
                lastPublishCommitID = (json.fields["LastPublishCommitID"]).readString(),
            )
        }
    }
}
