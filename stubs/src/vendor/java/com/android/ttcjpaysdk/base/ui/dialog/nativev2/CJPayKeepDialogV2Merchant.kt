// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2Merchant: the merchant voucher keep dialog;
// a plain dialog that keeps its offer and setup and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo

class CJPayKeepDialogV2Merchant(
    activity: Activity,
    val retainInfoBean: VoucherRetainInfo,
    val retainInfoV2Config: RetainInfoV2Config?
) : CJPayKeepDialogNativeV2Base(activity)
