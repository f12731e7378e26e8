/*
 * Holds an optional, mutable list of LabelData for a button.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import kotlin.jvm.JvmField

class ButtonInfoLabel : CJPayObject {

    @JvmField
    var label: MutableList<LabelData>? = null

}
