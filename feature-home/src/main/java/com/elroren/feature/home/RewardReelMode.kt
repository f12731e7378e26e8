/*
 * Selects one of two reward reel presentations: Entrance or Toast.
 */
package com.elroren.feature.home

enum class RewardReelMode { Entrance, Toast }
