package us.renbenix.bigdata.task.init;

/**
 * Sends the init request; true when the server accepted it.
 */
public interface InitClient {
    boolean requestInit(String url);
}
