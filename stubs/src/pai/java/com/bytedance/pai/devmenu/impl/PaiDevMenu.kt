// Stand-in for the PAI dev menu (com.bytedance.pai.devmenu.impl), the React Native developer menu of loaded apps:
// it keeps the trigger states (shake, three-finger long press, floating ball), starting from the trigger options
// stored under pai_dev_menu_trigger_options. The menu, inspector, debugger and reload act on a React Native host,
// which is not in the tree: they do nothing here, and no touch is taken.
package com.bytedance.pai.devmenu.impl

import android.app.Activity
import android.view.MotionEvent
import com.bytedance.pai.base.utils.KevaUtil
import com.bytedance.pai.dev.menu.DevMenuTriggerOption
import com.bytedance.pai.dev.menu.IPaiDevMenu
import kotlinx.coroutines.flow.MutableStateFlow

class PaiDevMenu : IPaiDevMenu {
    private val triggerOptions = KevaUtil.getStringArray(TRIGGER_OPTIONS_KEY)?.toSet() ?: DEFAULT_TRIGGER_OPTIONS

    override val shakeDeviceStateChangeFlow =
        MutableStateFlow(DevMenuTriggerOption.SHAKE_PHONE.name in triggerOptions)

    override val threeFingerLongPressStateChangeFlow =
        MutableStateFlow(DevMenuTriggerOption.THREE_FINGER_LONG_PRESS.name in triggerOptions)

    override val floatingBallStateChangeFlow =
        MutableStateFlow(DevMenuTriggerOption.FLOATING_BUTTON.name in triggerOptions)

    override var devSupportEnabled: Boolean = true

    override fun setFloatingBallEnable(hostActivity: Activity, show: Boolean) {
        floatingBallStateChangeFlow.value = show
    }

    override fun toggleElementInspector() {}

    override fun openDebugger() {}

    override fun handleReloadJS() {}

    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    override fun openMenu(activity: Activity, screen: String?) {}

    override fun closeMenu() {}

    override fun toggleMenu(activity: Activity) {}

    companion object {
        const val TRIGGER_OPTIONS_KEY = "pai_dev_menu_trigger_options"

        /** With nothing stored, shaking the phone opens the menu. */
        val DEFAULT_TRIGGER_OPTIONS = setOf(DevMenuTriggerOption.SHAKE_PHONE.name)
    }
}
