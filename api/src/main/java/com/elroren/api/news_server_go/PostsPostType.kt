/*
 * Maps the three post kinds to numeric wire values and resolves an incoming value back to its
 * entry.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PostsPostType(override val wireValue: BamValue) : BamWireEnum {
  InnerEventPost(BamValue.NumberValue(1.0)),
  OnlyPost(BamValue.NumberValue(2.0)),
  WebPost(BamValue.NumberValue(3.0));

  companion object {
    /**
     * Matching compares wire text rather than BamValue equality, and a value that matches no entry
     * returns null.
     */
    fun fromJson(value: BamValue?): PostsPostType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { raw -> getWireText(raw) } }
  }
}
