/*
 * Dev menu contract that adds to the open, close and toggle calls. It holds mutable state flows
 * for the shake, three-finger long-press and floating-ball triggers, and a dev support switch. It
 * also has actions for the element inspector, the debugger, JS reload and forwarded touch events.
 */
package com.bytedance.pai.dev.menu

import android.app.Activity
import android.view.MotionEvent
import kotlinx.coroutines.flow.MutableStateFlow

interface IPaiDevMenu: IDevMenuViewProvider{

    val shakeDeviceStateChangeFlow: MutableStateFlow<Boolean>

    val threeFingerLongPressStateChangeFlow: MutableStateFlow<Boolean>

    val floatingBallStateChangeFlow: MutableStateFlow<Boolean>

    fun setFloatingBallEnable(hostActivity: Activity, show: Boolean)

    /**
     * Is dev support enabled
     */
    var devSupportEnabled: Boolean

    /**
     * Toggle element inspector
     */
    fun toggleElementInspector()

    /**
     * Open debugger
     */
    fun openDebugger()

    /**
     * Reload js
     */
    fun handleReloadJS()

    /**
     * On touch event
     */
    fun onTouchEvent(event: MotionEvent?): Boolean
}
