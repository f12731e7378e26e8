/*
 * Lists the visit states a deploy domain can report; CodingDeployDomain may also leave its status
 * null.
 */
package com.elroren.domain.coding

enum class CodingDeployDomainVisitStatus {
    Unknown,
    Active,
    Disabled,
    Redirected,
    Primary,
}
