/*
 * Keeps the gallery's selected route in Compose snapshot state; select and backToHome are the only
 * writers.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
public class GalleryNavigationState(
    initialComponent: String = GalleryRoutes.HOME,
) {
  public var selectedComponent: String by mutableStateOf(initialComponent)
    private set

  /**
   * Stores any string as given, without checking it against GalleryRoutes.
   */
  public fun select(route: String) {
    selectedComponent = route
  }

  public fun backToHome() {
    selectedComponent = GalleryRoutes.HOME
  }
}
