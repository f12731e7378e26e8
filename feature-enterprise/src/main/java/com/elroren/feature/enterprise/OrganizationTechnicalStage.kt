package com.elroren.feature.enterprise

/** Fixed stage tags with their wire values. */
enum class OrganizationTechnicalStage(val wireValue: String) {
    Initial("initial"),
    Refresh("refresh"),
    Search("search"),
    /**
     * organizationListTechnicalStage never returns LoadMore or Submit.
     */
    LoadMore("load_more"),
    Submit("submit"),
}
