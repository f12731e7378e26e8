package common

import com.bytedance.pai.base.utils.KevaUtil

/**
 * The dev tools' settings, kept in the PAI SDK's store, where the SDK reads them back (its dev menu reads
 * pai_dev_menu_trigger_options).
 */
object SettingsStore {
    fun putStringArray(key: String, value: Array<String>) {
        KevaUtil.saveStringArray(key, value)
    }

    fun getStringArray(key: String): Array<String>? = KevaUtil.getStringArray(key)
}
