/*
 * Keeps the logged-in user in one process-wide instance and mirrors it to shared preferences
 * through SPUtils. The constructor loads both the legacy PeopleNode (key user_info) and the
 * current UserNode.UserModel (key user_node). Both paths read and write the one isLogin_1.3 flag,
 * so a login or logout through either path changes isLogin for both. Every setter saves at once.
 */
package com.alvovik.account.node;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.net.net.oauth.JwtTokenManager;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.SPUtils;

public class PeopleNodeManager {
    private static PeopleNodeManager instance;
    @Deprecated
    private PeopleNode peopleNode;
    // 新版登陆的用户信息存贮在 UserModel 里面 ----------------------------------------------------------------
    private UserNode.UserModel userNode;
    /**
     * The true initializer is overwritten in the constructor by the stored flag, so the starting
     * value is whatever preferences hold.
     */
    private boolean loggedIn = true;


    private PeopleNodeManager() {
        loadPeopleNode();
        loadUserNode();
    }

    public static synchronized PeopleNodeManager getInstance() {
        if (instance == null) {
            instance = new PeopleNodeManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    // 授权并登陆用户
    public void loginUserNode(UserNode.UserModel user) {
        loggedIn = true;
        setUserNode(user);
    }

    // 更新用户信息
    public void setUserNode(UserNode.UserModel userNode) {
        this.userNode = userNode;
        saveUserNode();
    }

    // 登出登陆
    public void clearUserNode() {
        // Persists the false flag together with the current user JSON, then reloads both, so
        // userNode is replaced by a copy parsed from what was just saved.
        loggedIn = false;
        saveUserNode();
        loadUserNode();
        // 清除访问令牌
        JwtTokenManager.getJwtTokenManager().setActiveSession("");
    }

    public UserNode.UserModel getUserNode() {
        return userNode;
    }

    public int getUid() {
        return userNode.getId();
    }

    private void saveUserNode() {
        SPUtils.put(FApplication.appContext, "isLogin_1.3", loggedIn);
        SPUtils.put(FApplication.appContext, "user_node", userNode.toJson());
    }

    private void loadUserNode() {
        // The shared login flag is read first. When parseObject returns null, an empty UserModel
        // is used instead, so getUserNode and getUid always have an object to read.
        this.loggedIn = SPUtils.getBoolean(FApplication.appContext, "isLogin_1.3");
        String json = SPUtils.getString(FApplication.appContext, "user_node");
        userNode = PinkJSON.parseObject(json, UserNode.UserModel.class);
        if (userNode == null) {
            userNode = new UserNode.UserModel();
        }
    }


    // 以下方法即将废弃 ----------------------------------------------------------------
    @Deprecated
    public PeopleNode getPeopleNode() {
        return peopleNode;
    }

    @Deprecated
    public String getObjectId() {
        return peopleNode.getObjectId();
    }

    @Deprecated
    public void setPeopleNode(PeopleNode peopleNode) {
        this.peopleNode = peopleNode;
        savePeopleNode();
    }

    @Deprecated
    public void loginPeopleNode(PeopleNode peopleNode) {
        loggedIn = true;
        setPeopleNode(peopleNode);
    }

    @Deprecated
    private void savePeopleNode() {
        SPUtils.put(FApplication.appContext, "isLogin_1.3", loggedIn);
        SPUtils.put(FApplication.appContext, "user_info", peopleNode.toJson());
    }

    @Deprecated
    public void clearPeopleNode() {
        loggedIn = false;
        savePeopleNode();
        this.loadPeopleNode();
    }

    @Deprecated
    private void loadPeopleNode() {
        this.loggedIn = SPUtils.getBoolean(FApplication.appContext, "isLogin_1.3");
        // The legacy record is parsed only while logged in. Otherwise peopleNode keeps its current
        // value, or becomes a new empty PeopleNode if it was null.
        if (loggedIn) {
            String json = SPUtils.getString(FApplication.appContext, "user_info");
            peopleNode = PinkJSON.parseObject(json, PeopleNode.class);
        }
        if (peopleNode == null) {
            peopleNode = new PeopleNode();
        }
    }
}
