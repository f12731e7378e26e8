/*
 * Settings holder for a list of strings, empty by default.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPAYCardToAnnieXConfig(
    @JvmField val white_list: ArrayList<String> = ArrayList()
) : CJPayObject, Serializable
