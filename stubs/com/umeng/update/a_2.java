// Stand-in for the Umeng update client: the listener of the update dialog's buttons
// (c.STATUS_UPDATE = update now, c.STATUS_NOT_NOW = later).
package com.umeng.update;

public interface a_2 {
    void a(int status);
}
