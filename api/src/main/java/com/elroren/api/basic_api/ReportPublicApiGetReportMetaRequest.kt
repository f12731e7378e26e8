/*
 * Holds the single flag sent with a get-report-meta request and converts it to and from a BamValue
 * object under is_multi_user_project.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * getReportMeta request param
 */
data class ReportPublicApiGetReportMetaRequest(
    val isMultiUserProject: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("is_multi_user_project" to bamValueOrNull(isMultiUserProject))

    companion object {
        // A null object returns null; otherwise the flag is read with readBoolean, and a missing
        // key is handled by that helper.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiGetReportMetaRequest? =
            if (json == null) null
            else ReportPublicApiGetReportMetaRequest(
                isMultiUserProject = readBoolean(json.fields["is_multi_user_project"]),
            )
    }
}
