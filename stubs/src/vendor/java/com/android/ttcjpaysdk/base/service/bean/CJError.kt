// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.bean.CJError: an SDK error code, the
// business failure code and its message.
package com.android.ttcjpaysdk.base.service.bean

data class CJError(val sdkErrCode: Int, val bizFailCode: String, val msg: String)
