/*
 * Describes a table by id, name, description, field list, a prompt flag and a read-write mode,
 * converting it to and from an object with snake_case keys. fromJson reads the scalar fields
 * directly, builds each field list entry through BotCommonFieldItem.fromJson and resolves rw_mode
 * through BotCommonBotTableRWMode.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BotCommonDatabase(
  public val tableId: String? = null,
  public val tableName: String? = null,
  public val tableDesc: String? = null,
  public val fieldList: List<BotCommonFieldItem>? = null,
  public val promptDisabled: Boolean? = null,
  /** 表格的读写模式 */
  public val rwMode: BotCommonBotTableRWMode? = null,
) : BamJsonSerializable {
  /**
   * All six keys are always handed to bamObject, fieldList included as one whole list.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "table_id" to tableId.bamValueOrNull(),
      "table_name" to tableName.bamValueOrNull(),
      "table_desc" to tableDesc.bamValueOrNull(),
      "field_list" to fieldList.bamValueOrNull(),
      "prompt_disabled" to promptDisabled.bamValueOrNull(),
      "rw_mode" to rwMode.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotCommonDatabase? {
      if (json == null) return null
      // Each field_list item is unwrapped with readObject and parsed by
      // BotCommonFieldItem.fromJson; how a missing list or a non-object item comes out rests on
      // readList and readObject.
      return BotCommonDatabase(
          tableId = json.fields["table_id"].readString(),
          tableName = json.fields["table_name"].readString(),
          tableDesc = json.fields["table_desc"].readString(),
          fieldList = json.fields["field_list"].readList { item ->
                item.readObject { value ->
                    BotCommonFieldItem.fromJson(value)
                }
            },
          promptDisabled = json.fields["prompt_disabled"].readBoolean(),
          rwMode = BotCommonBotTableRWMode.fromJson(json.fields["rw_mode"])
      )
    }
  }
}
