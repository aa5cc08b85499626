/*
 * Lists every photo from a set of bills as a three-column grid headed by the first bill's type
 * name, and opens the photo detail pager on the tapped picture. The bill list is handed over
 * through the FApplication photo list rather than the intent. loadPhotoNodes flattens it into one
 * entry per photo, each keeping its path and owning bill. Deletion and edit events from the bus
 * change bookNodes and then rebuild the whole grid from it. identifier, taken from the first bill,
 * decides whether an edited bill stays in the list or is dropped.
 */
package com.alvovik.account.activity.account.wonderful;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.WonderfulPhotoBookNode;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.view.wonderful.WonderfulTypePhotoAdapter;
import com.alvovik.account.widget.recycleview.decoration.SpaceGridItemDecoration;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 按同一类型标签显示被打上标签的图片列表
 **/

public class WonderfulTypePhotoActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private WonderfulTypePhotoAdapter adapter;

    private List<WonderfulPhotoBookNode> photoNodes;
    private List<AccountBookNode> bookNodes;

    private String identifier;//判断显示的图是否有在同一个账本

    /**
     * The list is kept on the application object, so initIntent reads whatever was last stored
     * there when this screen is created.
     */
    public static void startActivity(Context context, List<AccountBookNode> photoList){
        FApplication.getInstance().setPhotoList(photoList);
        Intent intent = new Intent(context, WonderfulTypePhotoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initView();
        initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wonderful_type_photo;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        getIntent();
        bookNodes = FApplication.getInstance().getPhotoList();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // With no bills, or a first bill without a type, the title bar keeps its default title.
        if (bookNodes == null || bookNodes.size() == 0) { return;}
        AccountTypeNode typeNode = bookNodes.get(0).getTypeNode();
        if (typeNode != null) {
            new TitleBarBuilder(this).setTitle(typeNode.getTypeName());
        }
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceGridItemDecoration(this));
        // The adapter starts with no data; loadPhotoNodes supplies it in initData.
        adapter = new WonderfulTypePhotoAdapter(this,null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AccountBookNode bookNode = photoNodes.get(position).getBookNode();
                String imgPath = photoNodes.get(position).getImgPath();

                // Finds the tapped path within its bill's photo list so the pager opens on it;
                // e.g. a cell showing the second photo of its bill gives pageIndex 1. If the path
                // occurs more than once the last index wins, and if it is absent the pager starts
                // at 0.
                int pageIndex = 0;
                for (int i = 0;i < bookNode.getPhotoPaths().size();i++) {
                    if (imgPath.equals(bookNode.getPhotoPaths().get(i))) {
                        pageIndex = i;
                    }
                }
                WonderfulPhotoDetailActivity.startActivity(WonderfulTypePhotoActivity.this, photoNodes.get(position).getBookNode(), pageIndex);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // identifier stays null when the list is empty.
        if (bookNodes != null && bookNodes.size() != 0) {
            identifier = bookNodes.get(0).getIdentifier();
        }
        loadPhotoNodes();
    }

    private void loadPhotoNodes() {
        if (bookNodes == null) { return;}
        photoNodes = new ArrayList<>();
        // Example: bill A with two photos and bill B with one give cells A1, A2, B1, and tapping
        // the third cell opens B at index 0. A new list is built on each call, so the adapter
        // never holds a list this loop is changing.
        for (AccountBookNode bookNode : bookNodes) {
            for (String imgPath : bookNode.getPhotoPaths()) {
                WonderfulPhotoBookNode wonderfulPhotoBookNode = new WonderfulPhotoBookNode();
                wonderfulPhotoBookNode.setImgPath(imgPath);
                wonderfulPhotoBookNode.setBookNode(bookNode);
                photoNodes.add(wonderfulPhotoBookNode);
            }
        }
        adapter.setNewData(photoNodes);
    }

    @Override
    public void call(RxBusEvent eventCenter) {
        super.call(eventCenter);
        switch (eventCenter.getId()) {
            case 1009:
                //账单删除
                AccountBookNode bookNode = (AccountBookNode) eventCenter.getObject();
                removeBookNode(bookNode);
                break;

            case 1010:
                //账户修改
                bookNode = (AccountBookNode) eventCenter.getObject();
                replaceBookNode(bookNode);
                break;
        }
    }

    /**
     * Bills are matched by record node id and collected first, then removed together, so the list
     * is not changed while it is being iterated and every match is removed.
     */
    private void removeBookNode(AccountBookNode bookNode) {
        int id = bookNode.getRecordNode().getId();
        List<AccountBookNode> removeBookNodes = new ArrayList<>();
        for (AccountBookNode accountBookNode : bookNodes) {
            if (accountBookNode.getRecordNode().getId() == id) {
                removeBookNodes.add(accountBookNode);
            }
        }
        bookNodes.removeAll(removeBookNodes);
        loadPhotoNodes();
    }

    private void replaceBookNode(AccountBookNode bookNode) {
        int id = bookNode.getId();
        String identifier = bookNode.getIdentifier();
        // A bill with the same identifier is swapped in at the old one's index, which keeps the
        // grid order; a bill with a different identifier is removed from this screen. In both
        // branches the last bill whose record node id equals the edited bill's id is the one
        // affected, and nothing changes if none matches.
        if (this.identifier.equals(identifier)) {//修改的账本是这里的账本
            AccountBookNode replacBookNode = null;
            for (AccountBookNode accountBookNode : bookNodes) {
                if (accountBookNode.getRecordNode().getId() == id) {
                    replacBookNode = accountBookNode;
                }
            }
            if (replacBookNode != null) {
                int index = bookNodes.indexOf(replacBookNode);
                bookNodes.remove(index);
                bookNodes.add(index,bookNode);
            }
        }else{
            AccountBookNode replacBookNode = null;
            for (AccountBookNode accountBookNode : bookNodes) {
                if (accountBookNode.getRecordNode().getId() == id) {
                    replacBookNode = accountBookNode;
                }
            }
            if (replacBookNode != null) {
                bookNodes.remove(replacBookNode);
            }
        }
        loadPhotoNodes();
    }
}
