/*
 * Adapts an index-and-item key function into an index-only key lambda over the list.
 */
package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.OrganizationInfo

private fun organizationItemKey(
    items: List<OrganizationInfo>,
    key: (Int, OrganizationInfo) -> Any,
): (Int) -> Any = { index ->
    key(index, items[index])
}
