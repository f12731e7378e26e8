/*
 * Three row kinds; InfoCollectionTestTags.row maps each one to its own tag suffix.
 */
package com.elroren.feature.settings

enum class InfoCollectionRowAction {
    PersonalProfile,
    DeviceInfo,
    AppInfo,
}
