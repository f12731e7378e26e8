/*
 * Static entry point that forwards each call to one EventMapService, chosen once when the object
 * is first accessed. The service is loaded by reflection, and EmptyEventMapServiceImpl is used if
 * loading fails. init stores the app context and config in MapContext before the service's own
 * init runs. Most wrappers pass their arguments straight through. Some replace null tags with
 * defaults, and some return early on a null view, because the service accepts only non-null views.
 */
package com.bytedance.applog.map.api

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import org.json.JSONObject

object EventMap {

    /**
     * Built during object initialization, so it is fixed before any method runs, init included,
     * and it is never reassigned.
     */
    private val service: EventMapService = createService()

    /**
     * Compiled as a real static method for Java callers, while the other members need
     * EventMap.INSTANCE from Java.
     */
    @JvmStatic
    fun getService(): EventMapService {
        return service
    }

    private fun createService(): EventMapService {
        // The outer catch covers a class that cannot be loaded. The inner catch covers a missing
        // or failing constructor and a failed cast. Both paths end in the fallback.
        try {
            val clazz = Class.forName("com.bytedance.applog.map.impl.EventMapServiceImpl")
            try {
                val ctor = clazz.getDeclaredConstructor()
                // Lets the no-arg constructor be called even when it is not public.
                ctor.isAccessible = true
                val service = ctor.newInstance()
                return service as EventMapService
            } catch (t: Throwable) {
                // The logger is set by MapContext.init, which EventMap.init calls only after this
                // creation has run, so these messages appear only if MapContext was initialized
                // earlier.
                MapContext.logger?.err("EventMap", t) { "createService: catch exception" }
            }
        } catch (t: Throwable) {
            MapContext.logger?.err("EventMap", t) { "createService: find class EventMapServiceImpl exception" }
        }
        return EmptyEventMapServiceImpl
    }

    fun isEnabled(): Boolean {
        return service.enabled()
    }

    fun getTriggerConfig(): MapConfig.MapTriggerConfig? {
        // Null until init has stored a MapConfig.
        return MapContext.config?.triggerConfig
    }

    fun init(app: Application, config: MapConfig) {
        // Runs first, so the config and logger are already set when service.init runs.
        MapContext.init(app, config)
        MapContext.logger?.info("INTERFACE") { "init app: $app, $config, service: ${getService()}" }
        service.init()
    }

    fun setPid(
        source: IdSource,
        activity: Activity,
        pid: String
    ) {
        service.setPid(source, activity, pid)
    }

    fun setPid(
        source: IdSource,
        fragment: Fragment,
        pid: String
    ) {
        service.setPid(source, fragment, pid)
    }

    fun setPid(
        source: IdSource,
        view: View,
        pid: String
    ) {
        service.setPid(source, view, pid)
    }

    fun enterPage(source: IdSource, obj: Any, tag: String?) {
        // A null tag becomes an empty string, which matches the service's default.
        service.enterPage(source, obj, tag ?: "")
    }

    fun exitPage(obj: Any, tag: String?) {
        service.exitPage(obj, tag ?: "")
    }

    fun setElementInfoProvider(source: IdSource, provider: ElementInfoProvider) {
        service.setElementInfoProvider(source, provider)
    }

    fun setElementId(
        source: IdSource,
        view: View,
        eid: String
    ) {
        service.setElementId(source, view, eid)
    }

    fun setElementPath(
        source: IdSource,
        view: View,
        path: String
    ) {
        service.setElementPath(source, view, path)
    }

    fun setElementPagePath(
        source: IdSource,
        view: View,
        pagePath: String
    ) {
        service.setElementPagePath(source, view, pagePath)
    }

    fun setElementPageId(
        source: IdSource,
        view: View,
        pageId: String
    ) {
        service.setElementPageId(source, view, pageId)
    }

    fun ignoreRootView(view: View?) {
        if (view == null) return
        service.ignoreRootView(view)
    }

    fun addMapToEventParams(params: JSONObject?): JSONObject? {
        // Passes a null trigger view, which leaves the service only the params.
        return service.addMapToEventParams(null, params)
    }

    fun appendMapToEventParams(
        view: View,
        triggerTag: String?,
        params: Map<String, Any>?
    ) {
        // A null triggerTag becomes custom. For example, tag null with view v sends the pair
        // custom to v.
        service.appendMapToEventParams((triggerTag ?: "custom") to view, params)
    }

    fun addMapToEventParams(
        view: View,
        triggerTag: String?,
        params: JSONObject?
    ): JSONObject? {
        return service.addMapToEventParams((triggerTag ?: "custom") to view, params)
    }

    fun trackCurrentPage(flag: String = "manual_track") {
        service.trackCurrentPage(flag)
    }

    fun trackPageWithDelay(flag: String, delay: Long) {
        service.trackPageWithDelay(flag, delay)
    }

    fun startViewClick(view: View?) {
        if (view == null) return
        service.startViewClick(view)
    }

    fun endViewClick(view: View?) {
        if (view == null) return
        service.endViewClick(view)
    }

    fun touchDown() {
        service.touchDown()
    }

    fun touchUp() {
        service.touchUp()
    }

    fun setViewHasClickListener(view: View?) {
        if (view == null) return
        service.setViewHasClickListener(view)
    }

    fun getUuid(): MapUuid {
        return service.getUuid()
    }
}
