package com.elroren.feature.email

private class EmailContactItemType(
    private val items: List<*>,
) : (Int) -> Any? {
    // Every item shares the same (null) content type
    override fun invoke(index: Int): Any? {
        // Reading the element keeps an out-of-range index throwing; its value is ignored.
        items[index]
        return null
    }
}
