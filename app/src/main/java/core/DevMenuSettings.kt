package core

import com.bytedance.pai.devmenu.impl.PaiDevMenu
import common.SettingsStore

/** The dev menu's stored settings. */
object DevMenuSettings {
    /** The options that open the dev menu (DevMenuTriggerOption names), as stored, or the dev menu's default. */
    fun triggerOptions(): MutableSet<String> =
        SettingsStore.getStringArray(PaiDevMenu.TRIGGER_OPTIONS_KEY)?.toMutableSet()
            ?: PaiDevMenu.DEFAULT_TRIGGER_OPTIONS.toMutableSet()
}
