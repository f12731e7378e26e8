/*
 * Describes an audit record (status, publish id and commit version) and maps it to and from a
 * BamValue object with snake_case keys. The status is not read as a string; it is passed to
 * DeveloperApiAuditStatus.fromJson, which resolves the raw wire value to an enum entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiAuditInfo(
  public val auditStatus: DeveloperApiAuditStatus? = null,
  public val publishId: String? = null,
  public val commitVersion: String? = null
) : BamJsonSerializable {
  /**
   * The keys are snake_case while the properties are camelCase, so fromJson must use these same
   * three spellings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("audit_status" to bamValueOrNull(this.auditStatus), "publish_id" to bamValueOrNull(this.publishId), "commit_version" to bamValueOrNull(this.commitVersion))
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAuditInfo? = json?.let { DeveloperApiAuditInfo(DeveloperApiAuditStatus.fromJson(json.fields["audit_status"]), json.fields["publish_id"].readString(), json.fields["commit_version"].readString()) }
  }
}
