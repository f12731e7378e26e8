// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayLynxDialogEventData: the event
// data a native v2 keep dialog hands its handlers as JSON (CJPayJsonParser): its tea params and its params_v2.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayLynxDialogEventData : CJPayObject {
    @JvmField
    var tea_params: CJPayDialogTeaParams? = null

    @JvmField
    var params_v2: CJPayDialogParamV2? = null
}
