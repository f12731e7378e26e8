/*
 * Holds the list of items to delete, read from and written to the JSON key "path_list", which
 * differs from the camel-case property name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileJsonrpcFileBatchDeleteParam(
  /**
   * 需要删除的文件列表
   */
  val pathList: List<FileJsonrpcFileBatchDeleteItem?>? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "path_list" to bamValueOrNull(pathList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteParam? = json?.let {
      FileJsonrpcFileBatchDeleteParam(
        pathList = readList(json.fields["path_list"]) {
          readObject(it) {
            FileJsonrpcFileBatchDeleteItem.fromJson(it)
          }
        },
      )
    }
  }
}
