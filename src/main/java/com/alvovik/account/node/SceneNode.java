/*
 * Names a scene by id and name and holds its list of AccountNode entries. The list accessors are
 * named getmList and setmList and store the list reference as given.
 */
package com.alvovik.account.node;

import com.alvovik.account.node.db.AccountNode;

import java.util.List;

public class SceneNode {
    private int sceneId;
    private String sceneName;
    private List<AccountNode> accounts;

    public String getScene_name() {
        return sceneName;
    }

    public void setScene_name(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getScene_id() {
        return sceneId;
    }

    public void setScene_id(int sceneId) {
        this.sceneId = sceneId;
    }

    public List<AccountNode> getmList() {
        return accounts;
    }

    public void setmList(List<AccountNode> accounts) {
        this.accounts = accounts;
    }
}
