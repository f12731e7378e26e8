// Stand-in for React Native's surface delegate (com.facebook.react.common.SurfaceDelegate), the host of a developer
// surface such as the RedBox; React Native is an engine not in the tree and its callers here call no member.
package com.facebook.react.common

interface SurfaceDelegate
