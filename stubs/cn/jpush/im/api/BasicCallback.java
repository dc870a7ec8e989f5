// Stand-in for the JMessage IM client: the answer of a call (0 = success, else an error code).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
