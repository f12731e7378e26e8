// Stand-in for the account SDK's version value (com.bytedance.sdk.account.bus.util.Version), not in the tree and not
// served by any registry: a dotted version name and a code, ordered by the name's numeric parts (a missing or
// non-numeric part counts as 0), then by the code.
package com.bytedance.sdk.account.bus.util;

class Version implements Comparable<Version> {
    private final String name;
    private final int code;

    Version(String name, int code) {
        this.name = name == null ? "" : name;
        this.code = code;
    }

    @Override
    public int compareTo(Version other) {
        String[] mine = name.split("\\.");
        String[] theirs = other.name.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int diff = Long.compare(part(mine, i), part(theirs, i));
            if (diff != 0) {
                return diff;
            }
        }
        return Integer.compare(code, other.code);
    }

    private static long part(String[] parts, int index) {
        try {
            return index < parts.length ? Long.parseLong(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
