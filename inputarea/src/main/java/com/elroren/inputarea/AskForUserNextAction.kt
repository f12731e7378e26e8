/*
 * Wraps the controller's next step as a plain no-argument function value.
 */
package com.elroren.inputarea

/** 提问回答动作：前进到下一题。 */
internal class AskForUserNextAction(
    private val controller: AskForUserController,
) : () -> Unit {
    override fun invoke() = controller.next()
}
