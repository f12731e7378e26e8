/*
 * Function object that returns null for any item it is given.
 */
package com.elroren.inputarea

private object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
