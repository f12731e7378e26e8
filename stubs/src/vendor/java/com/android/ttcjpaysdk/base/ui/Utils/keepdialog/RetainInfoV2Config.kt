// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config: a v2 retain
// dialog's setup, with what its tracking reads: the scene it was opened from and the host's extra data.
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog

import com.android.ttcjpaysdk.base.ui.dialog.LynxKeepDialogFromScene
import org.json.JSONObject

class RetainInfoV2Config {
    var fromScene: LynxKeepDialogFromScene? = null
    var extraData: JSONObject? = null
}
