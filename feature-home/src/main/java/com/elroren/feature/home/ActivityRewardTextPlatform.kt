/*
 * Names two platform values, Android and Ios, for activity reward text.
 */
package com.elroren.feature.home

enum class ActivityRewardTextPlatform {
    Android,
    Ios,
}
