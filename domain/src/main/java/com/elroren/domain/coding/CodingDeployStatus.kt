/*
 * Lists the six states a deploy stage's status can take.
 */
package com.elroren.domain.coding

enum class CodingDeployStatus {
    Pending,
    Running,
    Succeeded,
    Failed,
    Canceled,
    Interrupted,
}
