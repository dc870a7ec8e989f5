/*
 * Implemented by ManagerListener; LogWriter calls it with true after rotating its file.
 */
package us.renbenix.bigdata.log;

public interface WriterListener {
    void onFinished(boolean isSuccess);
}
