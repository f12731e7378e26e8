/*
 * Holds the parameters of a batch move request, as a list of FileJsonrpcFileBatchMoveItem under
 * the wire key move_list.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileBatchMoveParam(
    val moveList: List<FileJsonrpcFileBatchMoveItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "move_list" to moveList.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveParam? = json?.let {
            FileJsonrpcFileBatchMoveParam(
                moveList = json.fields["move_list"].readList { it.readObject(FileJsonrpcFileBatchMoveItem.Companion::fromJson) }
            )
        }
    }
}
