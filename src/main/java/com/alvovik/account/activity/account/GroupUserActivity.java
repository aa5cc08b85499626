/*
 * Lists account-book entries for one user. initIntent takes the user from a MemberNode extra and
 * falls back to the logged-in user when none is given or its id is 0. The presenter is asked for
 * that user's entries once at start and again whenever the list scrolls to its next page. It
 * answers through updateAdapter or updateEmpty, which toggle between the list and the empty view.
 * Row and icon taps go to the presenter, and bus events 1010 and 1009 update or delete an entry.
 */
package com.alvovik.account.activity.account;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.home.adapter.homeline.HomeRecyclerAdapter;
import com.alvovik.account.moudle.userinfo.model.UserNode;
import com.alvovik.account.node.HomeAccountNode;
import com.alvovik.account.node.PeopleNodeManager;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.db.MemberNode;
import com.alvovik.account.presenter.GroupUserPresenter;
import com.alvovik.account.presenter.contract.GroupUserContract;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.List;

public class GroupUserActivity extends BaseActivity implements CommonListener.RecyclerViewClickListener,
        GroupUserContract.IGroupUserView {

    private RecyclerView recyclerView;
    private HomeRecyclerAdapter adapter;
    private TextView emptyView;
    private GroupUserPresenter presenter;
    private int userId;
    private String username;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_user;
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTitleBar();
        initPresenter();
        initView();
        // Order matters: initIntent sets the username the title shows, and the presenter must
        // exist before initRMethod runs the first query.
        initRMethod();
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        MemberNode member = (MemberNode) this.getIntent().getSerializableExtra("object");
        if (member != null) {
            userId = member.getUser_id();
            username = member.getUsername();
        }
        // A userId of 0, from a missing extra or a member with id 0, switches to the logged-in
        // user's id and name.
        if (userId == 0) {
            UserNode.UserModel userNode = PeopleNodeManager.getInstance().getUserNode();
            userId = userNode.getId();
            username = userNode.getUsername();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this).setTitle(username + "");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(this));
        adapter = new HomeRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        emptyView = (TextView) findViewById(R.id.home_empty);

        // Each next-page signal issues the same query with only userId, so any paging position is
        // tracked outside this class.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                presenter.queryBookNodes(userId);
            }
        });

        adapter.setRecyclerViewClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new GroupUserPresenter(this, this);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        presenter.queryBookNodes(userId);
    }

    @Override
    public void updateEmpty() {
        // An empty result hides the list and shows the empty text; updateAdapter reverses both.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAdapter(List<HomeAccountNode> nodes) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.setParams(nodes);
    }

    @Override
    public void typeIconClick(int position) {
        presenter.onTypeIconClick(position);
    }

    @Override
    public void onViewClicked(int position) {
        presenter.onItemClick(position);
    }

    /**
     * The row callbacks for repayment and event days do nothing on this screen.
     */
    @Override
    public void repayDateClick(int id) {
    }

    @Override
    public void eventDayAddBill(int id) {
    }

    @Override
    public void eventDayPhoneCharge(int id) {
    }

    @Override
    public void eventDayDeleteClick(int id) {
    }

    @Override
    public void repayDateDeleteClick(int id) {
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getId()) {
            // Event 1010 carries an AccountBookNode to update; event 1009 carries one whose id is
            // deleted. super.call runs before the switch.
            case 1010:

                AccountBookNode rule = (AccountBookNode) event.getObject();
                presenter.updateNode(rule);
                break;
            case 1009:

                AccountBookNode rule2 = (AccountBookNode) event.getObject();
                presenter.deleteNode(rule2.getId());
                break;
            default:
                break;
        }
    }
}
