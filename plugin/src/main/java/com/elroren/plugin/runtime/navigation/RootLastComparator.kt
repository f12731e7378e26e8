package com.elroren.plugin.runtime.navigation

// Orders owned surfaces before root surfaces (those without an owner).
private class RootLastComparator : Comparator<PluginRuntimeNavigationCoordinator.SurfaceRecord> {
    override fun compare(
        left: PluginRuntimeNavigationCoordinator.SurfaceRecord,
        right: PluginRuntimeNavigationCoordinator.SurfaceRecord,
    ): Int {
        // Roots map to 1 and owned surfaces to 0, so owned surfaces sort first and ties compare
        // equal.
        return compareValues(
            if (left.ownerSurfaceId == null) 1 else 0,
            if (right.ownerSurfaceId == null) 1 else 0,
        )
    }
}
