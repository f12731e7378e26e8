// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2Merchant: the
// merchant voucher keep dialog; a plain dialog that takes its offer and setup (no file reads them back: not kept)
// and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo

class CJPayKeepDialogV2Merchant(
    activity: Activity,
    retainInfoBean: VoucherRetainInfo,
    retainInfoV2Config: RetainInfoV2Config?
) : CJPayKeepDialogNativeV2Base(activity)
