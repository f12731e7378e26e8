// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2HorizontalDefault:
// the default keep dialog with its buttons side by side; a plain dialog that takes its offer (if any), setup and
// voucher flag (no file reads them back: not kept) and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.DefaultRetainInfo

class CJPayKeepDialogV2HorizontalDefault(
    activity: Activity,
    retainInfoBean: DefaultRetainInfo?,
    retainInfoV2Config: RetainInfoV2Config?,
    hasVoucher: Boolean = false
) : CJPayKeepDialogNativeV2Base(activity)
