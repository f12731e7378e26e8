/*
 * Carries one verification record from a product audit callback and converts it to and from a
 * BamValue object. toJson writes each property under a snake_case key and fromJson reads the same
 * keys back, so the two key lists must stay in step or a round trip drops a value. The id and time
 * fields are held as String but written with bamInt64NumberOrNull and read with readInt64. turn
 * and duration are Double, and the remaining text fields are plain strings.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProductAuditCallbackVerifyResult(
    public val verifyId: String? = null,
    public val verifyResult: String? = null,
    public val verifier: String? = null,
    public val turn: Double? = null,
    public val assignTime: String? = null,
    public val resolveTime: String? = null,
    public val duration: Double? = null,
    public val realAssignTime: String? = null,
    public val realResolveTime: String? = null,
    public val subProjectId: String? = null,
    public val subProjectTitle: String? = null,
) : BamJsonSerializable {
    /**
     * Every property is written, each through an OrNull helper, so a null property is handed to
     * that helper rather than skipped here. Keys are snake_case while the Kotlin names are
     * camelCase, for example realAssignTime becomes real_assign_time.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "verify_id" to bamInt64NumberOrNull(verifyId),
        "verify_result" to bamValueOrNull(verifyResult),
        "verifier" to bamValueOrNull(verifier),
        "turn" to bamValueOrNull(turn),
        "assign_time" to bamInt64NumberOrNull(assignTime),
        "resolve_time" to bamInt64NumberOrNull(resolveTime),
        "duration" to bamValueOrNull(duration),
        "real_assign_time" to bamInt64NumberOrNull(realAssignTime),
        "real_resolve_time" to bamInt64NumberOrNull(realResolveTime),
        "sub_project_id" to bamInt64NumberOrNull(subProjectId),
        "sub_project_title" to bamValueOrNull(subProjectTitle),
    )

    public companion object {
        // A null json yields null. Otherwise each field is looked up by key in it.fields, and an
        // absent key passes null to the matching reader.
        public fun fromJson(json: BamValue.ObjectValue?): ProductAuditCallbackVerifyResult? = json?.let {
            ProductAuditCallbackVerifyResult(
                verifyId = readInt64(it.fields["verify_id"]),
                verifyResult = readString(it.fields["verify_result"]),
                verifier = readString(it.fields["verifier"]),
                turn = readDouble(it.fields["turn"]),
                assignTime = readInt64(it.fields["assign_time"]),
                resolveTime = readInt64(it.fields["resolve_time"]),
                duration = readDouble(it.fields["duration"]),
                realAssignTime = readInt64(it.fields["real_assign_time"]),
                realResolveTime = readInt64(it.fields["real_resolve_time"]),
                subProjectId = readInt64(it.fields["sub_project_id"]),
                subProjectTitle = readString(it.fields["sub_project_title"]),
            )
        }
    }
}
