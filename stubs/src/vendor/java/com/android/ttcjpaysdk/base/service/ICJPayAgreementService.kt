// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayAgreementService: the service that opens
// the agreement page for a list of protocols (as JSON), at a given panel height. The last argument is one the
// callers here pass as null.
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayAgreementService : ICJPayService {
    fun startCJPayAgreementActivityWithHeight(
        context: Context?,
        protocols: List<JSONObject>?,
        height: Int,
        isBackClose: Boolean,
        isShowBgMask: Boolean,
        extra: Any?
    )
}
