/*
 * Lists the workflow modes, and each mode is tied to a numeric wire value. All uses 100 instead of
 * continuing after 3.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PlaygroundWorkflowMode(
  override val wireValue: BamValue,
) : BamWireEnum {
  Workflow(BamValue.NumberValue(0.0)),
  Imageflow(BamValue.NumberValue(1.0)),
  SceneFlow(BamValue.NumberValue(2.0)),
  ChatFlow(BamValue.NumberValue(3.0)),
  All(BamValue.NumberValue(100.0)),
  ;

  public companion object {
    /**
     * Compares the getWireText of each entry with that of the input and returns the first match,
     * or null if nothing matches.
     */
    public fun fromJson(value: BamValue?): PlaygroundWorkflowMode? =
      PlaygroundWorkflowMode.entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText(); }
  }
}
