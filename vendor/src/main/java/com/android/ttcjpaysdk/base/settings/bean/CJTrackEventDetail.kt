/*
 * One event of a tracking scene; parseEvent copies event, is_collection, desc and rule into an
 * EventRuleInfo.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import java.util.HashMap

class CJTrackEventDetail(
    @JvmField var event: String = "",
    @JvmField var is_collection: Boolean = false,
    @JvmField var desc: String = "",
    @JvmField var rule: HashMap<String, String>? = null
) : Serializable, CJPayObject
