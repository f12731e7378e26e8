package com.elroren.ui.image

public data class CozeImageRequest(
    val urls: List<String>,
    val policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
) {
    public constructor(
        url: String,
        policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    ) : this(listOf(url), policy)

    /**
     * Computed once at construction. As a body property it is left out of equals and copy.
     */
    public val resolvedUrls: List<String> = urls.toCozeImageResolvedUrls()

    /**
     * Throws IllegalArgumentException when no URL resolves, so resolvedUrls is never empty.
     */
    init {
        require(resolvedUrls.isNotEmpty()) {
            "At least one non-blank image URL is required."
        }
    }
}
