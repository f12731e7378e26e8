/*
 * String keys for the file picker plugin's open, file-select and error events.
 */
package com.elroren.inputarea

object FilePickerInputAreaPluginEventType {
  const val PickerOpen: String = "plugin.file-picker.open"
  const val FileSelect: String = "plugin.file-picker.file.select"
  const val Error: String = "plugin.file-picker.error"
}
