/*
 * A content-type function that returns null for every template passed in.
 */
package com.elroren.inputarea

private object PptTemplateNoContentType : (PptTemplate) -> Nothing? {
    override fun invoke(item: PptTemplate): Nothing? = null
}
