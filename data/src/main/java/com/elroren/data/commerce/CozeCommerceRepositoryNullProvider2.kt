package com.elroren.data.commerce

/**
 * Private function object that takes no arguments and always returns null.
 */
private object CozeCommerceRepositoryNullProvider2 : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
