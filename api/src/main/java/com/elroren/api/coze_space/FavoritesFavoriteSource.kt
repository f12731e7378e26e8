/*
 * Names the favorite sources, with wire values 1 to 3. fromJson returns the entry whose wire text
 * equals the given value's, or null if there is none.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FavoritesFavoriteSource(override val wireValue: BamValue) : BamWireEnum {
  UserUpload(BamValue.NumberValue(1.0)), Explore(BamValue.NumberValue(2.0)), TASK(BamValue.NumberValue(3.0));
  companion object { fun fromJson(value: BamValue?): FavoritesFavoriteSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() } }
}
