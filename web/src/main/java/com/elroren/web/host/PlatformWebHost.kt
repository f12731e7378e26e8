package com.elroren.web.host

import kotlinx.coroutines.flow.Flow

/** Executes [WebHostCommand]s and emits [WebHostEvent]s. */
public interface PlatformWebHost {
  /**
   * Results of commands arrive here, since execute returns nothing.
   */
  public val events: Flow<WebHostEvent>
  public fun execute(command: WebHostCommand)
  public fun dispose()
}
