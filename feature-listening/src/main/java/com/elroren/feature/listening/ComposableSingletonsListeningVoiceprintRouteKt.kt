/*
 * Default composable lambdas for the voiceprint page slots; both avatar slots render
 * VoiceprintDefaultAvatar.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * 声纹页各插槽的默认实现。
 */
public val voiceprintAvatarSlot: @Composable BoxScope.() -> Unit = { VoiceprintDefaultAvatar() }

public val voiceprintAvatarFallback: @Composable BoxScope.() -> Unit = { VoiceprintDefaultAvatar() }

/**
 * Empty lambda, so this slot draws nothing unless a caller passes its own content.
 */
public val voiceprintSlot: @Composable () -> Unit = {}
