/*
 * Serializable holder for two nullable strings, null by default, exposed to Java as plain fields.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

class CJPayDialogTeaParams(
    @JvmField
    var keep_pop_type: String? = null,
    @JvmField
    var retain_voucher_msg: String? = null
) : CJPayObject, Serializable
