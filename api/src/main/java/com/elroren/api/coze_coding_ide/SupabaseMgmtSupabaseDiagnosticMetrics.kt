/*
 * Holds the count of rate-limited 429 errors and maps it to and from a BAM JSON object under the
 * single key rate_limited_429_count.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * Supabase诊断指标
 */
data class SupabaseMgmtSupabaseDiagnosticMetrics(
    /**
     * 被限流的429错误总数
     */
    val rateLimited429Count: String? = null,
) : BamJsonSerializable {
  /**
   * The count is kept as a String but written through the int64 number helper, and fromJson reads
   * it back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "rate_limited_429_count" to bamInt64NumberOrNull(rateLimited429Count),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtSupabaseDiagnosticMetrics? {
      if (json == null) return null
      return SupabaseMgmtSupabaseDiagnosticMetrics(
        rateLimited429Count = readInt64(json.fields["rate_limited_429_count"]),
      )
    }
  }
}
