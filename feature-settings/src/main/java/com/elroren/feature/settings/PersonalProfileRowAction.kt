/*
 * Enumerates row actions; OpenUserInfo is its only constant.
 */
package com.elroren.feature.settings

enum class PersonalProfileRowAction {
    OpenUserInfo
}
