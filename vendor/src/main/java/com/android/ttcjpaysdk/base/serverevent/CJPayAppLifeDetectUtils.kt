/*
 * Tracks whether one activity went to the background between a "push" call and a later call, and
 * gives MSManagerUtils a page value through a callback. A "push" stores riskDetectPage and
 * registers a fresh CJPayLifecycle bound to the calling activity's class name, whose stop and
 * destroy events set gotoBackground. Any other action keeps the new page only if that activity
 * stopped since the push. Otherwise it unregisters the listener and sets the page to 0.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.app.Activity
import android.content.Context

import com.bytedance.mobsec.metasec.ml.MSManagerUtils

object CJPayAppLifeDetectUtils {

    private var gotoBackground: Boolean = false

    private var detectPage = 0

    private var lifecycleCallbacks: CJPayLifecycle? = null

    private var isFirst = true

    fun appBackgroundSwitch(context: Context?, riskDetectPage: Int, action: String) {
        // If context is not an Activity, the cast throws and runCatching swallows it, so nothing
        // changes and the callback is not registered.
        runCatching {
            context as Activity
            if (action == "push") {
                detectPage = riskDetectPage
                // Drops the previous listener first, so repeated pushes never leave two listeners
                // registered.
                lifecycleCallbacks?.let { context.application.unregisterActivityLifecycleCallbacks(it) }
                gotoBackground = false
                lifecycleCallbacks =
                        CJPayLifecycle(context.javaClass.name, object : CJPayLifecycle.OnAppStatusListener {
                            override fun onBackground(toBackground: Boolean) {
                                gotoBackground = toBackground
                            }
                        })
                context.application.registerActivityLifecycleCallbacks(
                    lifecycleCallbacks
                )
            } else {
                // Example: push with page 3, the activity stops, then a call with page 5 gives
                // detectPage 5; without the stop, detectPage becomes 0.
                detectPage = if (gotoBackground) {
                    riskDetectPage
                } else {
                    context.application.unregisterActivityLifecycleCallbacks(
                        lifecycleCallbacks
                    )
                    0
                }
                gotoBackground = false
            }

            // Registered once; the callback reads detectPage live, so later calls change what it
            // reports without registering again.
            if (isFirst) {
                MSManagerUtils.registerScenePageNameCallback(
                    1,
                    object : MSManagerUtils.ScenePageNameCallback {
                        override fun getScenePageName(): Int {
                            return detectPage
                        }
                    })
                isFirst = false
            }
        }
    }
}
