/*
 * Holds one document's metadata as optional fields and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes every property under its key, and the companion's
 * fromJson reads the same keys back to rebuild an instance. Status, source type, update type and
 * format type are delegated to those types' own fromJson, and each table_meta element goes to
 * DocumentDocTableColumn.fromJson, so these nested types must keep their wire forms in step with
 * this class.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from partial data. Counts, sizes
 * and times are held as Double rather than integer types.
 */
public data class DocumentDocumentInfo(
  public val name: String? = null,
  public val documentId: String? = null,
  public val tosUri: String? = null,
  public val botUsedCount: Double? = null,
  public val createTime: Double? = null,
  public val updateTime: Double? = null,
  public val creatorId: String? = null,
  public val sliceCount: Double? = null,
  public val type: String? = null,
  public val size: Double? = null,
  public val charCount: Double? = null,
  public val status: DocumentDocumentStatus? = null,
  public val hitCount: Double? = null,
  public val sourceType: DocumentDocumentSourceType? = null,
  public val updateType: DocumentDocumentUpdateType? = null,
  public val updateInterval: Double? = null,
  public val rule: String? = null,
  public val formatType: DocumentFormatType? = null,
  public val tableMeta: List<DocumentDocTableColumn>? = null,
  public val webUrl: String? = null,
  public val statusDescript: String? = null,
  public val isDisconnect: Boolean? = null,
  public val dataSourceId: String? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the key fromJson reads, or a toJson then fromJson round trip silently
   * drops that field. dataSourceId is the only property written with bamInt64NumberOrNull instead
   * of bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "document_id" to documentId.bamValueOrNull(),
        "tos_uri" to tosUri.bamValueOrNull(),
        "bot_used_count" to botUsedCount.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull(),
        "update_time" to updateTime.bamValueOrNull(),
        "creator_id" to creatorId.bamValueOrNull(),
        "slice_count" to sliceCount.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "char_count" to charCount.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "hit_count" to hitCount.bamValueOrNull(),
        "source_type" to sourceType.bamValueOrNull(),
        "update_type" to updateType.bamValueOrNull(),
        "update_interval" to updateInterval.bamValueOrNull(),
        "rule" to rule.bamValueOrNull(),
        "format_type" to formatType.bamValueOrNull(),
        "table_meta" to tableMeta.bamValueOrNull(),
        "web_url" to webUrl.bamValueOrNull(),
        "status_descript" to statusDescript.bamValueOrNull(),
        "is_disconnect" to isDisconnect.bamValueOrNull(),
        "data_source_id" to dataSourceId.bamInt64NumberOrNull(),
    )

  public companion object {
    // A null object yields null rather than an instance with every field null, so callers must
    // handle both outcomes.
    public fun fromJson(json: BamValue.ObjectValue?): DocumentDocumentInfo? {
      if (json == null) return null
      // Each field is read independently from json.fields by its key. tableMeta is read with
      // readList, and each element is unwrapped with readObject before being passed to
      // DocumentDocTableColumn.fromJson. dataSourceId is read with readInt64, matching the
      // bamInt64NumberOrNull used for it in toJson, even though the property itself is a String.
      return DocumentDocumentInfo(
          name = json.fields["name"].readString(),
          documentId = json.fields["document_id"].readString(),
          tosUri = json.fields["tos_uri"].readString(),
          botUsedCount = json.fields["bot_used_count"].readDouble(),
          createTime = json.fields["create_time"].readDouble(),
          updateTime = json.fields["update_time"].readDouble(),
          creatorId = json.fields["creator_id"].readString(),
          sliceCount = json.fields["slice_count"].readDouble(),
          type = json.fields["type"].readString(),
          size = json.fields["size"].readDouble(),
          charCount = json.fields["char_count"].readDouble(),
          status = DocumentDocumentStatus.fromJson(json.fields["status"]),
          hitCount = json.fields["hit_count"].readDouble(),
          sourceType = DocumentDocumentSourceType.fromJson(json.fields["source_type"]),
          updateType = DocumentDocumentUpdateType.fromJson(json.fields["update_type"]),
          updateInterval = json.fields["update_interval"].readDouble(),
          rule = json.fields["rule"].readString(),
          formatType = DocumentFormatType.fromJson(json.fields["format_type"]),
          tableMeta = json.fields["table_meta"].readList { it.readObject { obj -> DocumentDocTableColumn.fromJson(obj) } },
          webUrl = json.fields["web_url"].readString(),
          statusDescript = json.fields["status_descript"].readString(),
          isDisconnect = json.fields["is_disconnect"].readBoolean(),
          dataSourceId = json.fields["data_source_id"].readInt64(),
        )
    }
  }
}
