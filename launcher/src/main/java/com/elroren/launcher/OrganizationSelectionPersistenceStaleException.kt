/*
 * Thrown when a queued selection operation's owner is no longer current.
 */
package com.elroren.launcher

internal class OrganizationSelectionPersistenceStaleException :
    IllegalStateException("Organization selection persistence became stale")
