/*
 * Enumerates installation statuses, each tied to its lowercase wire string, and maps incoming
 * values back to a constant.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiInstallationStatus(override val wireValue: BamValue) : BamWireEnum {
    PendingReviewAppAuth(BamValue.StringValue("pending_review_app_auth")),
    PendingReviewAppObo(BamValue.StringValue("pending_review_app_obo")),
    ApprovedAppAuth(BamValue.StringValue("approved_app_auth")),
    ApprovedAppObo(BamValue.StringValue("approved_app_obo"));

    companion object {
        /**
         * Matching is by wire text, so "approved_app_obo" gives ApprovedAppObo and any unlisted
         * text gives null.
         */
        fun fromJson(value: BamValue?): OpenapiInstallationStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
