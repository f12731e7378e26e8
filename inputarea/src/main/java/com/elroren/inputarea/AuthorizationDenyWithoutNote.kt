/*
 * Wraps the controller's deny-without-note call as a no-argument function object.
 */
package com.elroren.inputarea

private class AuthorizationDenyWithoutNote(private val controller: AuthorizationController) : () -> Unit {
  override fun invoke() {
    controller.denyWithoutNote()
  }
}
