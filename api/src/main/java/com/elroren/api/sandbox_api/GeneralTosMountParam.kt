/*
 * Describes one bucket mount for a code-execution request and converts it to and from a BamValue
 * object. GeneralGeneralCodeExecRequest uses these converters for each item in tos_mount_params.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class GeneralTosMountParam(
    val bucketName: String? = null,
    val mountPath: String? = null,
    val localPath: String? = null,
    val readOnly: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_name" to bamValueOrNull(bucketName),
        "mount_path" to bamValueOrNull(mountPath),
        "local_path" to bamValueOrNull(localPath),
        "read_only" to bamValueOrNull(readOnly),
    )

    companion object {
        // Null in gives null out. readOnly is read with readBoolean from the same read_only key
        // that toJson writes, so the round trip uses matching keys.
        fun fromJson(json: BamValue.ObjectValue?): GeneralTosMountParam? = json?.let {
            GeneralTosMountParam(
                bucketName = readString(it.fields["bucket_name"]),
                mountPath = readString(it.fields["mount_path"]),
                localPath = readString(it.fields["local_path"]),
                readOnly = readBoolean(it.fields["read_only"]),
            )
        }
    }
}
