// Stand-in for the JMessage IM client: the logged-in user's account.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
