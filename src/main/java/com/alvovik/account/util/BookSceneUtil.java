/*
 * Provides the account scene lists and user role labels used when creating books and choosing a
 * role. An instance reads four JSON resource strings once in its constructor: the full scene list
 * and one list per role. Every query parses these strings again, so each call returns fresh
 * objects, and changes such as selection flags do not carry between calls. Role codes 1, 2 and 3
 * choose the per-role list, and any other code falls back to the college list. The static methods
 * build role labels and role pickers from resources and from the current user's role.
 */
package com.alvovik.account.util;

import android.content.Context;

import com.alvovik.account.R;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.SceneNode;
import com.alvovik.account.node.SelectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 账户场景工具类
 */
public class BookSceneUtil {
    /**
     * Scene ids as they appear in the scene JSON lists; add and unSelect are negative so they
     * cannot clash with a real scene id.
     */
    public static final int newAccount = 0;             //新建账户场景
    public static final int daily = 0;
    public static final int school = 1;                          //求学
    public static final int business = 2;                         //商务
    public static final int family = 3;                       //家庭
    public static final int travel = 4;
    public static final int decorate = 5;
    public static final int marry = 6;
    public static final int baby = 7;
    public static final int pet = 8;

    public static final int add = -2;
    public static final int unSelect = -1;

    //人物角色不同，账户不同
    public static final int highSchool = 1;
    public static final int college = 2;
    public static final int social = 3;


    /**
     * Raw JSON resources; only parsed when a query method runs.
     */
    private String bookSceneJson;
    private String collegeSceneJson ;
    private String highSchoolSceneJson;
    private String socialSceneJson;


    public BookSceneUtil(Context context){
        bookSceneJson = context.getResources().getString(R.string.sb);
        collegeSceneJson =  context.getResources().getString(R.string.collegeSb);
        highSchoolSceneJson = context.getResources().getString(R.string.highSchoolSb);
        socialSceneJson = context.getResources().getString(R.string.SocialSb);
    }

    /**
     * Marks every node whose id equals the given id as selected; an id that matches nothing
     * returns the list with no selection.
     */
    public List<SelectNode> getBookScenes(int id){
        List<SelectNode> nodeList = PinkJSON.parseArray(bookSceneJson, SelectNode.class);
        for (SelectNode node : nodeList){
            if (node.getId() == id)node.setSelect(true);
         }
        return nodeList;
    }

    /**
     * Falls back to the first scene's name for an unknown id, so the full list must not be empty.
     */
    public String getSceneForId(int id) {
        List<SelectNode> nodeList = PinkJSON.parseArray(bookSceneJson, SelectNode.class);
        for (SelectNode node : nodeList){
            if (node.getId() == id) return node.getName();
        }
        return nodeList.get(0).getName();
    }

    /**
     * Converts the chosen role's list into SceneNode objects, keeping their order; unknown roles
     * get the college list.
     */
    public List<SceneNode> getCharactarScene(int character){
        List<SelectNode> nodeList;
        switch (character){
            case 1:
                //高中生
                nodeList = PinkJSON.parseArray(highSchoolSceneJson, SelectNode.class);
                break;
            case 2:
                //大学生
                nodeList = PinkJSON.parseArray(collegeSceneJson, SelectNode.class);
                break;
            case 3:
                //商务人士
                nodeList =  PinkJSON.parseArray(socialSceneJson, SelectNode.class);
                break;
            default:
                nodeList =  PinkJSON.parseArray(collegeSceneJson, SelectNode.class);
                break;
        }
        List<SceneNode> sceneList = new ArrayList<>();
         for (SelectNode node : nodeList){
            SceneNode tempNode = new SceneNode();
            tempNode.setScene_id(node.getId());
            tempNode.setScene_name(node.getName());
            sceneList.add(tempNode);
        }
        return sceneList;
    }

    //查找剩余的非角色专属账户信息
    public List<SceneNode> getCharactarMoreScene(int character) {
        List<SelectNode> nodeList;
        switch (character) {
            case 1:
                //高中生
                nodeList = PinkJSON.parseArray(highSchoolSceneJson, SelectNode.class);
                break;
            case 2:
                //大学生
                nodeList = PinkJSON.parseArray(collegeSceneJson, SelectNode.class);
                break;
            case 3:
                //商务人士
                nodeList = PinkJSON.parseArray(socialSceneJson, SelectNode.class);
                break;
            default:
                nodeList = PinkJSON.parseArray(collegeSceneJson, SelectNode.class);
                break;
        }
        // Starts from the full list and removes the role's scenes, leaving those that are not
        // specific to the role.
        List<SelectNode> moreScenes = PinkJSON.parseArray(bookSceneJson, SelectNode.class);
        for (SelectNode node1 : nodeList){
            for (SelectNode node : moreScenes){
                if (node1.getId() == node.getId()){
                    // Breaking right after remove is needed because continuing a for-each loop
                    // over a list after removing from it throws ConcurrentModificationException;
                    // it also means only the first match per role entry is removed.
                    moreScenes.remove(node);
                    break;
                }
            }
        }
        List<SceneNode> moreSceneList = new ArrayList<>(moreScenes.size());
        for (SelectNode node : moreScenes){
            SceneNode tempNode = new SceneNode();
            tempNode.setScene_id(node.getId());
            tempNode.setScene_name(node.getName());
            moreSceneList.add(tempNode);
        }
        return  moreSceneList;
    }

    /**
     * Returns the unknown-info string for any code other than 1 to 3.
     */
    public static String getCharacterString(Context context,int character){
        switch (character){
            case 1:
                //高中生
                return context.getResources().getString(R.string.high_school);
            case 2:
                //大学生
                return context.getResources().getString(R.string.college);
            case 3:
                //商务人士
                return context.getResources().getString(R.string.social);
        }
        return  context.getResources().getString(R.string.info_unknown);
    }

    /**
     * Builds three picker entries in role-code order 1, 2, 3 and flags the one matching the
     * current user's role; any other role leaves all unselected. Relies on PeopleNodeManager
     * already holding a user node.
     */
    public static List<SelectNode> getRoleSelectNodes(Context context){
        UserNode.UserModel userModel = PeopleNodeManager.getInstance().getUserNode();
        List<SelectNode> list = new ArrayList<>();
        SelectNode selectNode1 = new SelectNode();
        selectNode1.setName(context.getResources().getString(R.string.high_school));
        selectNode1.setIconIndex(R.drawable.role_high_school);
        selectNode1.setHint(context.getResources().getString(R.string.high_school_hint));
        if (userModel.getRole() == 1) selectNode1.setSelect(true);
        list.add(selectNode1);

        SelectNode selectNode2 = new SelectNode();
        selectNode2.setName(context.getResources().getString(R.string.college));
        selectNode2.setIconIndex(R.drawable.role_college);
        selectNode2.setHint(context.getResources().getString(R.string.college_hint));
        if (userModel.getRole() == 2) selectNode2.setSelect(true);
        list.add(selectNode2);

        SelectNode selectNode3 = new SelectNode();
        selectNode3.setName(context.getResources().getString(R.string.social));
        selectNode3.setIconIndex(R.drawable.role_social);
        selectNode3.setHint(context.getResources().getString(R.string.social_hint));
        if (userModel.getRole() == 3) selectNode3.setSelect(true);
        list.add(selectNode3);
        return list;
    }
}
