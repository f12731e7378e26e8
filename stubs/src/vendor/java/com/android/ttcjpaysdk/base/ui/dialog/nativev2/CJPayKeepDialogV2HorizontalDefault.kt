// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2HorizontalDefault:
// the default keep dialog with its buttons side by side; a plain dialog that keeps its offer (if any), setup and
// voucher flag and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.DefaultRetainInfo

class CJPayKeepDialogV2HorizontalDefault(
    activity: Activity,
    val retainInfoBean: DefaultRetainInfo?,
    val retainInfoV2Config: RetainInfoV2Config?,
    val hasVoucher: Boolean = false
) : CJPayKeepDialogNativeV2Base(activity)
