/*
 * Exposes routeDecode as a String-to-String function value for decoding route values.
 */
package com.elroren.launcher

private object ShareProductValueDecoder : (String) -> String {
  override fun invoke(value: String): String = value.routeDecode()
}
