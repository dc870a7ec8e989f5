// Stand-in for the Umeng update client: the answer of a check.
package com.umeng.update;

public class f {
    final boolean hasUpdate;
    final String version;

    f(boolean hasUpdate, String version) {
        this.hasUpdate = hasUpdate;
        this.version = version;
    }
}
