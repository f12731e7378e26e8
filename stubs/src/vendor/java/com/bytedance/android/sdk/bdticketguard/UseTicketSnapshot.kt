// Stand-in for the ticket-guard SDK's ticket-use snapshot (UseTicketSnapshot): what a consumer response reported
// (request path, logid, remote error), as the event helper serialises it with the SDK's Gson.
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

class UseTicketSnapshot(content: ConsumerResponseContent) {
    @SerializedName("path")
    val path: String = content.responseParam.requestContent.requestParam.path

    @SerializedName("logid")
    val logid: String = content.logid

    @SerializedName("remote_error")
    val remoteError: String = content.remoteError
}
