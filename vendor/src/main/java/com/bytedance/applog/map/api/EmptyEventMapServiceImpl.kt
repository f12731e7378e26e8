/*
 * Does-nothing implementation of EventMapService that EventMap uses when the implementation class
 * cannot be found, constructed or cast. Every setter and every page, touch and click callback has
 * an empty body, so callers can use the API without first checking whether mapping is active.
 */
package com.bytedance.applog.map.api

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import org.json.JSONObject

object EmptyEventMapServiceImpl : EventMapService {

    override fun init() {
    }

    override fun enabled(): Boolean {
        // Reporting false lets callers of EventMap.isEnabled skip mapping work.
        return false
    }

    override fun setPid(source: IdSource, activity: Activity, pid: String) {

    }

    override fun setPid(source: IdSource, fragment: Fragment, pid: String) {

    }

    override fun setPid(source: IdSource, view: View, pid: String) {

    }

    override fun enterPage(source: IdSource, obj: Any, tag: String) {

    }

    override fun exitPage(obj: Any, tag: String) {

    }

    override fun setElementInfoProvider(source: IdSource, provider: ElementInfoProvider) {

    }

    override fun setElementId(source: IdSource, view: View, eid: String) {

    }

    override fun setElementPath(source: IdSource, view: View, path: String) {

    }

    override fun setElementPagePath(source: IdSource, view: View, pagePath: String) {

    }

    override fun setElementPageId(source: IdSource, view: View, pageId: String) {

    }

    override fun trackCurrentPage(flag: String) {

    }

    override fun trackPageWithDelay(flag: String, delay: Long) {

    }

    override fun ignoreRootView(view: View) {

    }

    override fun touchDown() {

    }

    override fun touchUp() {

    }

    override fun setViewHasClickListener(view: View) {
    }

    override fun getMapByView(view: Pair<String, View>?): ToJsonMap? {
        // No view is ever mapped here, so callers must cope with a null result.
        return null
    }

    override fun startViewClick(view: View) {
    }

    override fun endViewClick(view: View) {
    }

    override fun addMapToEventParams(triggerView: Pair<String, View>?, params: JSONObject?): JSONObject? {
        // Hands the caller's params back unchanged, null included, so event data passes through
        // with nothing added.
        return params
    }

    override fun appendMapToEventParams(triggerView: Pair<String, View>?, params: Map<String, Any>?) {
    }

    override fun getUuid(): MapUuid {
        // Returns a MapUuid tagged with the CUSTOM source rather than null, because the return
        // type is non-null.
        return MapUuid("", MapSignalSource.CUSTOM)
    }
}
