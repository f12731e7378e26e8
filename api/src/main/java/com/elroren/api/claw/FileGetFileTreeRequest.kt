/*
 * Describes a file tree query made of a partition, a depth and a claw id. toJson converts it to a
 * BamValue object and fromJson converts it back, and a null object yields a null request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class FileGetFileTreeRequest(
    public val partition: FileFilePartition? = null,
    public val depth: Double? = null,
    public val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "partition" to bamValueOrNull(partition),
        "depth" to bamValueOrNull(depth),
        "claw_id" to bamValueOrNull(clawId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeRequest? = json?.let {
            FileGetFileTreeRequest(
                partition = FileFilePartition.fromJson(it.fields["partition"]),
                depth = readDouble(it.fields["depth"]),
                clawId = readString(it.fields["claw_id"]),
            )
        }
    }
}
