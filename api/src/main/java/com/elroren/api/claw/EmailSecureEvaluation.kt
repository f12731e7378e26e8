/*
 * Holds a malware scan result: scan-done and malicious flags, a virus name and a file type. It
 * maps that result to and from a Bam JSON object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class EmailSecureEvaluation(
    val isScanDone: Boolean? = null,
    val isMalicious: Boolean? = null,
    val virusName: String? = null,
    val fileType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_scan_done" to isScanDone.bamValueOrNull(),
        "is_malicious" to isMalicious.bamValueOrNull(),
        "virus_name" to virusName.bamValueOrNull(),
        "file_type" to fileType.bamValueOrNull()
    )

    companion object {
        // A null object gives null. The two flags are read with readBoolean and the two names with
        // readString, using the same keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): EmailSecureEvaluation? = json?.let {
            EmailSecureEvaluation(
                isScanDone = json.fields["is_scan_done"].readBoolean(),
                isMalicious = json.fields["is_malicious"].readBoolean(),
                virusName = json.fields["virus_name"].readString(),
                fileType = json.fields["file_type"].readString()
            )
        }
    }
}
