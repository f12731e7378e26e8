/*
 * Turns each grid index into the key of the template at that index.
 */
package com.elroren.inputarea

private class PptTemplateKey(private val key: (PptTemplate) -> Any, private val items: List<PptTemplate>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
