package com.elroren.feature.onboarding

// Tags have no content type; the lookup only checks that the index is in range.
class AgentCardNoContentType(
    private val items: List<String>,
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // This read is kept only for its bounds check; out-of-range indices throw.
        items[index]
        return null
    }
}
