/*
 * Wraps the per-item outcomes of a batch delete in a single list. The list is stored under the
 * wire key result_list, which differs from the camelCase property name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileBatchDeleteResult(
    val resultList: List<FileJsonrpcFileBatchDeleteItemResult>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result_list" to resultList.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteResult? = json?.let {
            FileJsonrpcFileBatchDeleteResult(
                resultList = json.fields["result_list"].readList { it.readObject(FileJsonrpcFileBatchDeleteItemResult.Companion::fromJson) }
            )
        }
    }
}
