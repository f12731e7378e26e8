/*
 * Supplies the renderer for a device route's avatar: a CozeImage of avatarUrl cropped to fit, with
 * the device-agent avatar as its fallback content.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.CozeImage

/**
 * Takes deviceName first and avatarUrl second, the reverse of the order in which CozeImage
 * receives them, so callers must pass the name first.
 */
internal val deviceRouteRendererSlot:
  @Composable (String, String, Modifier) -> Unit =
  { deviceName, avatarUrl, modifier ->
    CozeImage(avatarUrl, deviceName, modifier, scale = ContentScale.Crop) {
      // Shown while the image is unavailable
      CozeDeviceAgentAvatar(deviceName, Modifier.fillMaxSize())
    }
  }
