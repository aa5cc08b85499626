/*
 * Loads the store article list page by page, keeps every page received since the last refresh, and
 * rebuilds from them a flat list of article rows plus a per-day map of group headers that a sticky
 * decoration draws over the list. getStoreList sends the request with the cursor lastId, and
 * onRefresh and loadMoreData set requestMode first so the response handler knows which view
 * callback to fire. appendStoreNodes merges each page into storeNodes, moves the cursor and
 * regenerates itemEntities and groupEntities. getDecoration's listener and onItemClickStore then
 * read those lists by row position.
 */
package com.alvovik.account.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.ErrorNode;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.build.KomoiStoreBuild;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.node.KomoiStoreItemEntity;
import com.alvovik.account.base.net.net.node.KomoiStoreNode;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.presenter.contract.KomoiStoreContract;
import com.alvovik.account.util.CalendarUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.view.sticky.PowerGroupListener;
import com.alvovik.account.view.sticky.PowerfulStickyDecoration;
import com.alvovik.account.weex.activity.KomoiStoreDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KomoiStorePresenter implements KomoiStoreContract.IKomoiStorePresenter {

    private final int pageSize = 20;
    /**
     * Paging cursor: the id of the last item of the latest non-empty page, sent with the next
     * request; "0" asks for the first page and is restored by onRefresh.
     */
    private String lastId = "0";
    private Context context;
    private KomoiStoreContract.IKomoiStoreView view;

    private List<KomoiStoreNode.ListBean> storeNodes = null;//后台返回的原始数据

    private List<KomoiStoreItemEntity> itemEntities = null;//处理后嘚数据，用于显示

    private Map<Integer, KomoiStoreItemEntity> groupEntities = null;//分组数据，内部是swycky分组，为悬浮便签做准备

    private final int refreshMode = 1;//下拉刷新
    private final int loadMoreMode = 2;//上拉加载更多
    /**
     * Set by onRefresh or loadMoreData just before a request and put back to 0 after every
     * response, success or failure, so a direct getStoreList call is handled as the initial load.
     */
    private int requestMode = 0;//默认为0，表示数据初始化模式
    private String[] monthNames;

    public KomoiStorePresenter(Context context, KomoiStoreContract.IKomoiStoreView view) {
        this.context = context;
        this.view = view;
        monthNames = context.getResources().getStringArray(R.array.home_month);
    }

    @Override
    public void getStoreList() {
        HttpClient.getInstance().enqueue(KomoiStoreBuild.getStoreList(pageSize, lastId), new BaseResponseHandler<KomoiStoreNode>(context, KomoiStoreNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                KomoiStoreNode storeNode = (KomoiStoreNode) response.getObject();
                // Returns false for a null response or an empty page, and in that case the cached
                // pages, the cursor and the displayed rows stay as they were.
                boolean appendSucess = appendStoreNodes(storeNode);
                if (appendSucess) {
                    if (requestMode == refreshMode) {//下拉刷新
                        view.refreshSuccess();
                    }
                    if (requestMode == loadMoreMode) {//上拉加载更多
                        view.loadMoreSuccess();
                    }
                } else {
                    // An empty first or refreshed page is reported as a failed refresh, while an
                    // empty page during load-more tells the view there is nothing further to load.
                    if (requestMode == refreshMode || requestMode == 0) {
                        view.refreshFailed();
                    }
                    if (requestMode == loadMoreMode) {
                        view.loadMoreEnd();
                    }
                }
                requestMode = 0;

            }

            @Override
            public void onFailure(int code, ErrorNode errorNode) {
                super.onFailure(code, errorNode);
                if (requestMode == refreshMode || requestMode == 0) {//下拉刷新或初始化页面
                    view.refreshFailed();
                }
                if (requestMode == loadMoreMode) {//上拉加载更多
                    view.loadMoreFailed();
                }
                requestMode = 0;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor and dropping cached pages makes the next rebuild use only the fresh
        // first page.
        lastId = "0";
        requestMode = refreshMode;
        if (storeNodes != null) {
            storeNodes.clear();
        }
        getStoreList();
    }

    @Override
    public void loadMoreData() {
        requestMode = loadMoreMode;
        getStoreList();
    }


    /**
     * 加载更多的时候，即使最后一条跟第一条数据时间相同的时候也还是要分组的，所以要将之前的数据缓存起来，以便于跟新数据一起分组。
     */
    private boolean appendStoreNodes(KomoiStoreNode storeNode) {
        if (storeNode == null) {
            return false;
        }
        List<KomoiStoreNode.ListBean> list = storeNode.getList();
        if (list == null || list.size() == 0) {
            return false;
        }
        if (storeNodes == null) {
            storeNodes = new ArrayList<>();
        }
        // Taken before merging so the next request continues after this page.
        lastId = list.get(list.size() - 1).getId();
        storeNodes.addAll(list);

        //末尾添加过数据后，因为加入了之前的数据，要重新生成新的数据数据
        itemEntities = new ArrayList<>();
        groupEntities = new HashMap<>();
        KomoiStoreItemEntity itemEntity = null;
        KomoiStoreItemEntity groupEntity = null;
        int month = 0, day = 0, year = 0;
        // Walks every cached page in order and starts a group whenever an item's year, month or
        // day differs from the previous item's, so groups are runs of consecutive items on the
        // same day. The zero start values make the first item always open a group. A day that
        // reappears after a different day opens a new group whose entry replaces the earlier one
        // under the same ymd key.
        for (KomoiStoreNode.ListBean node : storeNodes) {
            int ymd = CalendarUtil.timeMilis2Ymd(node.getOnline_time());
            int mNowYear = CalendarUtil.getYear(ymd);
            int mNowMonth = CalendarUtil.getMonth(ymd);
            int mNowDay = CalendarUtil.getDay(ymd);

            if (mNowYear != year || mNowMonth != month || mNowDay != day) {
                if (itemEntity != null) {
                    // Marks the final row of the group that has just closed.
                    itemEntity.setGroupLastData(true);
                }

                // The first item of a day decides the header: type 1 carries that item's category
                // text, while type 2 is titled later from the month and day.
                if (node.getCategory_type() == 0) {//属于商品列表的标题
                    groupEntity = new KomoiStoreItemEntity(1);
                    groupEntity.setData(node.getCategory());
                } else {
                    groupEntity = new KomoiStoreItemEntity(2);
                }
                groupEntity.setYmd(ymd);
                groupEntities.put(ymd, groupEntity);

                day = mNowDay;
                month = mNowMonth;
                year = mNowYear;
            }
            if (groupEntity != null) {
                // Counts every row in the group, including the one that opened it; getGroupView
                // shows this number.
                groupEntity.setCount(groupEntity.getCount() + 1);
            }

            // Article rows are type 3 and carry the ymd of their group, so the decoration can look
            // up the header for any row.
            itemEntity = new KomoiStoreItemEntity(3);
            itemEntity.setBean(node);
            itemEntity.setYmd(ymd);
            itemEntities.add(itemEntity);

        }
        view.updateStoreList(itemEntities);
        return true;
    }


    @Override
    public void onItemClickStore(int position) {
        KomoiStoreItemEntity itemEntity = itemEntities.get(position);
        // Only article rows open the detail screen, and an analytics event is sent first.
        if (itemEntity.getItemType() != 3) {
            return;
        }
        MobclickAgent.onEvent(context, "komoi_store_article_click");
        KomoiStoreDetailActivity.startActivity(context, itemEntity.getBean().getId());
    }

    @Override
    public View getHeadView() {
        int layoutId = R.layout.head_komoi_store;
        View view = View.inflate(context, layoutId, null);
        return view;
    }

    @Override
    public View getEmptyView() {
        return View.inflate(context, R.layout.view_store_empty, null);
    }

    @Override
    public PowerfulStickyDecoration getDecoration() {
        // Builds the sticky header decoration from a listener that reads itemEntities and
        // groupEntities on every call, so it always reflects the latest rebuild. Headers are 56 dp
        // high, converted to pixels for the screen density, and drawn on the color9 background.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int index) {
                //获取组名，用于判断是否是同一组
                if (itemEntities == null) {
                    return null;
                }
                if (index < 0) {
                    return null;
                }
                // Rows with equal ymd strings count as one group; a negative or out-of-range index
                // gives null.
                if (itemEntities.size() > index) {
                    return itemEntities.get(index).getYmd() + "";
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (itemEntities == null) {
                    return null;
                }
                if (position < 0) {
                    return null;
                }
                if (itemEntities.size() > position) {
                    View view = null;
                    int ymd = itemEntities.get(position).getYmd();
                    // Header data is fetched from groupEntities by the row's ymd, so the title and
                    // count come from the most recent rebuild.
                    KomoiStoreItemEntity entity = groupEntities.get(ymd);
                    if (entity.getItemType() == 1) {//商品列表
                        view = View.inflate(context, R.layout.item_group_store_command, null);
                        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                        TextView countTv = (TextView) view.findViewById(R.id.countTv);
                        titleTv.setText(entity.getData());
                        countTv.setText(context.getResources().getString(R.string.store_count, entity.getCount()));
                    } else if (entity.getItemType() == 2) {
                        view = View.inflate(context, R.layout.item_group_store_history, null);
                        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                        TextView countTv = (TextView) view.findViewById(R.id.countTv);
                        int month = CalendarUtil.getMonth(ymd);
                        // Clamps the month to 1..12 so that month - 1 stays between 0 and 11 when
                        // indexing monthNames.
                        if (month < 1 || month > 12) {
                            month = 1;
                        }
                        int day = CalendarUtil.getDay(ymd);
                        // Type 2 headers read as the month name from resources, a space, and the
                        // day number.
                        titleTv.setText(monthNames[month - 1] + " " + day);
                        countTv.setText(context.getResources().getString(R.string.store_count, entity.getCount()));
                    }
                    return view;
                }
                return null;
            }
        })
                .setGroupHeight(DensityUtils.dp2px(context, 56.0F))
                .setGroupBackground(context.getResources().getColor(R.color.color9))
                .build();
        return decoration;
    }


}
