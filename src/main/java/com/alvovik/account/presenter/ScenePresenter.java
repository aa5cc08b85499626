/*
 * Loads book scenes for a chosen type, attaches each scene's stored accounts, and hands them to
 * the view with a footer that loads more scenes of the same type. The type from queryCharactarBook
 * is kept for queryMoreBook. If the footer is tapped before that first query, the default 0 is
 * used. Tapping a scene opens AddBookActivity with its scene id.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.AddBookActivity;
import com.alvovik.account.db.storage.AccountStorage;
import com.alvovik.account.node.SceneNode;
import com.alvovik.account.presenter.contract.SceneContract;
import com.alvovik.account.util.BookSceneUtil;

import java.util.List;

public class ScenePresenter implements View.OnClickListener, SceneContract.IAccountTypePresenter {

    private Context context;
    private SceneContract.IAccountTypeView view;
    private AccountStorage storage;
    private View footerView;
    private int charactarType;
    private List<SceneNode> sceneNodes;

    public ScenePresenter(Context context, SceneContract.IAccountTypeView view) {
        this.context = context;
        this.view = view;
        storage = new AccountStorage(context);

        // The footer is inflated once and passed to the view on each query; its button calls back
        // into onClick.
        footerView = View.inflate(context, R.layout.footer_scene_more, null);
        footerView.findViewById(R.id.scene_more).setOnClickListener(this);
    }

    @Override
    public void queryCharactarBook(int currentType) {
        // Stored for queryMoreBook, which reads it when the footer is tapped.
        charactarType = currentType;
        BookSceneUtil sceneUtil = new BookSceneUtil(context);
        List<SceneNode> nodes = sceneUtil.getCharactarScene(currentType);
        // Each scene gets the accounts stored for its scene id before the view sees it.
        for (SceneNode sceneNode : nodes) {
            sceneNode.setmList(storage.queryForAccountScene(sceneNode.getScene_id()));
        }
        view.updateAdapter(nodes, footerView);
    }

    public void queryMoreBook() {
        BookSceneUtil sceneUtil = new BookSceneUtil(context);
        List<SceneNode> nodes = sceneUtil.getCharactarMoreScene(charactarType);
        for (SceneNode sceneNode : nodes) {
            sceneNode.setmList(storage.queryForAccountScene(sceneNode.getScene_id()));
        }
        view.loadMoreAdapter(nodes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scene_more) {
            queryMoreBook();
        }
    }

    @Override
    public void itemClick(SceneNode node) {
        Intent intent = new Intent(context, AddBookActivity.class);
        // Only the scene id is sent, under the key "object".
        intent.putExtra("object", node.getScene_id());
        context.startActivity(intent);
    }

}
