/*
 * Describes a packaging result: commit ID, package link, sha link, timestamp and bucket name. Four
 * fields travel as strings. The timestamp is held as a Kotlin String but is written with
 * bamInt64NumberOrNull and read with readInt64, so its wire form and its Kotlin type differ.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 项目打包信息
 */
data class CozeCodingCozeCodingPackageResponse(
    /** 提交 ID */
    val commitID: String? = null,
    /** 包下载链接 */
    val packageURI: String? = null,
    /** 对应 sha 文件链接 */
    val shaURI: String? = null,
    /** 时间戳，以 int64 数字序列化 */
    val timestamp: String? = null,
    /** TOS bucket 名 */
    val tosBucketName: String? = null,
) : BamJsonSerializable {
    /**
     * Timestamp uses bamInt64NumberOrNull, while the other four fields use bamValueOrNull. Per the
     * field's note, a timestamp of "1700" goes out as the number 1700, not the text "1700".
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "CommitID" to bamValueOrNull(this.commitID),
            "PackageURI" to bamValueOrNull(this.packageURI),
            "ShaURI" to bamValueOrNull(this.shaURI),
            "Timestamp" to bamInt64NumberOrNull(this.timestamp),
            "TosBucketName" to bamValueOrNull(this.tosBucketName),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingPackageResponse? {
            // A null object returns null; otherwise readInt64 fills the String timestamp and
            // readString fills the rest.
            if (json == null) return null
            return CozeCodingCozeCodingPackageResponse(
                commitID = readString(json.fields["CommitID"]),
                packageURI = readString(json.fields["PackageURI"]),
                shaURI = readString(json.fields["ShaURI"]),
                timestamp = readInt64(json.fields["Timestamp"]),
                tosBucketName = readString(json.fields["TosBucketName"]),
            )
        }
    }
}
