/*
 * Gives each list item a null content type; an out-of-range index still throws.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.OrganizationInfo

private fun organizationItemContentType(items: List<OrganizationInfo>): (Int) -> Any? =
    { index ->
        items[index]
        null
    }
