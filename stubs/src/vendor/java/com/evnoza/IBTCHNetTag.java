// Stand-in for the device benchmark's network tag hook (com.evnoza.IBTCHNetTag): the tags the host puts on requests.
package com.evnoza;

import java.util.Map;

public interface IBTCHNetTag {
    Map<String, String> getNetTag();
}
