/*
 * Wraps an optional ButtonInfoLabel under the button field.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import kotlin.jvm.JvmField

class CJPayBubbleInfo : CJPayObject {

    @JvmField
    var button: ButtonInfoLabel? = null

}
