/*
 * Lists the audit states, each tied to a numeric wire value, and resolves a raw BamValue back to
 * one of them.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiAuditStatus(
  public override val wireValue: BamValue
) : BamWireEnum {
  Auditing(BamValue.NumberValue(value = 0.0)),
  Success(BamValue.NumberValue(value = 1.0)),
  Failed(BamValue.NumberValue(value = 2.0));
  public companion object {
    /**
     * Matches on wireText rather than on the BamValue itself. A value whose wireText equals that
     * of NumberValue(1.0) gives Success, and a value that matches no entry gives null.
     */
    public fun fromJson(`value`: BamValue?): DeveloperApiAuditStatus? = DeveloperApiAuditStatus.entries.firstOrNull{ item -> item.wireValue.wireText == `value`?.wireText }
  }
}
