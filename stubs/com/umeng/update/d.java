// Stand-in for the Umeng update client: the listener of a check's result
// (0 = has update, 1 = none, 2 = no wifi, 3 = timeout).
package com.umeng.update;

public interface d {
    void a(int status, f response);
}
