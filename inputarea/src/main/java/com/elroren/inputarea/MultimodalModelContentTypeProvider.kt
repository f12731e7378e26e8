/*
 * Gives every multimodal model item a null content type.
 */
package com.elroren.inputarea

internal class MultimodalModelContentTypeProvider(
    private val items: List<MultimodalModelSelectOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup's result is discarded, but an index outside items still throws.
        items[index]
        return null
    }
}
