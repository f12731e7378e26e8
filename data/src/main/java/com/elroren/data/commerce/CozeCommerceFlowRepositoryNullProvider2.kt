/*
 * Private function object that takes no arguments and always returns null.
 */
package com.elroren.data.commerce

private object CozeCommerceFlowRepositoryNullProvider2 : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
