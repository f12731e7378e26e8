/*
 * Three modes, each carrying the lowercase string held in wireValue.
 */
package com.elroren.inputarea

enum class CollaborationMode(
  val wireValue: String,
) {
  Agent("agent"),
  Ask("ask"),
  Plan("plan"),
}
