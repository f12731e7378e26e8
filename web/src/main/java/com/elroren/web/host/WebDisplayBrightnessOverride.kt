/*
 * Two brightness choices: forced maximum or the system's default level.
 */
package com.elroren.web.host

public enum class WebDisplayBrightnessOverride {
  Maximum,
  SystemDefault,
}
