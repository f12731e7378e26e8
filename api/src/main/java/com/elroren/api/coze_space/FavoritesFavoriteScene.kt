/*
 * Lists the favorite scenes, each tied to a numeric wire value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FavoritesFavoriteScene(override val wireValue: BamValue) : BamWireEnum {
  FavoritePage(BamValue.NumberValue(1.0)), TASK(BamValue.NumberValue(2.0));
  /**
   * Compares the getWireText of each entry with that of the given value and returns the first
   * match, or null if none matches.
   */
  companion object { fun fromJson(value: BamValue?): FavoritesFavoriteScene? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() } }
}
