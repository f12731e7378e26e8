/*
 * Carries the per-item outcomes of a batch move. The list is written under the key "result_list"
 * and parsed back one element at a time.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileBatchMoveResult(
    val resultList: List<FileJsonrpcFileBatchMoveItemResult>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result_list" to resultList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveResult? {
            if (json == null) return null
            return FileJsonrpcFileBatchMoveResult(
                resultList = json.fields["result_list"].readList { it.readObject(FileJsonrpcFileBatchMoveItemResult::fromJson) },
            )
        }
    }
}
