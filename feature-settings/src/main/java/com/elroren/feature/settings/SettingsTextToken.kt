/*
 * Names four text style tokens for settings text: Primary, Secondary, Tertiary and Link.
 */
package com.elroren.feature.settings

enum class SettingsTextToken {
    Primary,
    Secondary,
    Tertiary,
    Link,
}
