/*
 * Wraps one nullable text, defaulting to null, in a serializable data class.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

data class UIComponent(
    @JvmField var text: String? = null,
) : CJPayObject, Serializable
