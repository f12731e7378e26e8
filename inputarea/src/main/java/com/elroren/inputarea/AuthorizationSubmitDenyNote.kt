/*
 * Wraps the controller's submit-deny-note call as a no-argument function object.
 */
package com.elroren.inputarea

private class AuthorizationSubmitDenyNote(private val controller: AuthorizationController) : () -> Unit {
  override fun invoke() {
    controller.submitDenyNote()
  }
}
