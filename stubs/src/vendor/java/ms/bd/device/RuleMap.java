// Stand-in for the device-security SDK's path-to-scene rule map (ms.bd.device.RuleMap, not in the tree): the rules
// come from the SDK's server settings, which cannot be had here, so it starts empty.
package ms.bd.device;

import java.util.HashMap;

final class RuleMap extends HashMap<String, String> {
}
