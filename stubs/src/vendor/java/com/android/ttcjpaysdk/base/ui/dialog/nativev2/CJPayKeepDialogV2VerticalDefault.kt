// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2VerticalDefault: the
// default keep dialog with its questionnaire laid out vertically; a plain dialog that takes its offer and setup (no
// file reads them back: not kept) and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.DefaultRetainInfo

class CJPayKeepDialogV2VerticalDefault(
    activity: Activity,
    retainInfoBean: DefaultRetainInfo,
    retainInfoV2Config: RetainInfoV2Config?
) : CJPayKeepDialogNativeV2Base(activity)
