/*
 * Maps each grid index to the content type of the template at that index.
 */
package com.elroren.inputarea

private class PptTemplateContentType(private val contentType: (PptTemplate) -> Any?, private val items: List<PptTemplate>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
