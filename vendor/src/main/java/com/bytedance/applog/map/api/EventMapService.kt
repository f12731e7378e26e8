package com.bytedance.applog.map.api

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import org.json.JSONObject

/**
 * Contract behind EventMap: page id and element info setters, page enter and exit, touch and click
 * signals, and merging of mapping data into event params. It is implemented by the reflectively
 * loaded class or by the no-op fallback.
 */
interface EventMapService {
    fun init()

    fun enabled(): Boolean

    fun setPid(source: IdSource, activity: Activity, pid: String)
    fun setPid(source: IdSource, fragment: Fragment, pid: String)
    fun setPid(source: IdSource, view: View, pid: String)

    /**
     * These default arguments apply only to Kotlin calls made through this interface type, because
     * overrides cannot declare their own defaults.
     */
    fun enterPage(source: IdSource, obj: Any, tag: String = "")
    fun exitPage(obj: Any, tag: String = "")

    fun setElementInfoProvider(source: IdSource, provider: ElementInfoProvider)

    fun setElementId(source: IdSource, view: View, eid: String)
    fun setElementPath(source: IdSource, view: View, path: String)
    fun setElementPagePath(source: IdSource, view: View, pagePath: String)
    fun setElementPageId(source: IdSource, view: View, pageId: String)
    fun trackCurrentPage(flag: String = "manual_track")
    fun trackPageWithDelay(flag: String, delay: Long)
    fun ignoreRootView(view: View)
    fun touchDown()
    fun touchUp()
    fun setViewHasClickListener(view: View)

    fun getMapByView(view: Pair<String, View>?): ToJsonMap?

    fun startViewClick(view: View)

    fun endViewClick(view: View)

    /**
     * Returns the params to send with the event; the fallback returns its input unchanged.
     */
    fun addMapToEventParams(triggerView: Pair<String, View>?, params: JSONObject?): JSONObject?

    fun appendMapToEventParams(triggerView: Pair<String, View>?, params: Map<String, Any>?)

    fun getUuid(): MapUuid
}
