/*
 * Asks for extra information on several files of one project, along with details of the requesting
 * device, in JSON form. On reading, fromJson passes each element of the path list through
 * readString and decodes the device object with FileSystemDeviceInfo.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileQueryFileExtraInfosRequest(
    val filePaths: List<String>? = null,
    val projectId: String? = null,
    val deviceInfo: FileSystemDeviceInfo? = null
) : BamJsonSerializable {
    /**
     * filePaths and deviceInfo are passed to bamValueOrNull as they are, so how a list or nested
     * object is encoded depends on that helper, not on this class.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_paths" to bamValueOrNull(filePaths),
        "project_id" to bamValueOrNull(projectId),
        "device_info" to bamValueOrNull(deviceInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileQueryFileExtraInfosRequest? = json?.let {
            FileQueryFileExtraInfosRequest(
                filePaths = readList(it.fields["file_paths"]) { value -> readString(value) },
                projectId = readString(it.fields["project_id"]),
                deviceInfo = readObject(it.fields["device_info"]) { value -> FileSystemDeviceInfo.fromJson(value) }
            )
        }
    }
}
