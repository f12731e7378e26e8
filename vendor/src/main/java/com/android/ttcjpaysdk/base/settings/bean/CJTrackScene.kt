/*
 * One tracking scene: its name, track name and version are shared by the optional start, end and
 * process events, each of which transform() turns into a rule.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJTrackScene(
    @JvmField var scene_name: String = "",
    @JvmField var track_name: String = "",
    @JvmField var track_version: String = "",
    @JvmField var start_event: CJTrackEventDetail? = null,
    @JvmField var end_event: CJTrackEventDetail? = null,
    @JvmField var events: ArrayList<CJTrackEventDetail>? = null

) : Serializable, CJPayObject
