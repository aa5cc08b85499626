/*
 * Shows one paged list of goods search results for the keyword held by the hosting
 * StoreQueryActivity, using the query type read from the fragment arguments. getData picks one of
 * three tab modes and requests a page of pageSize_tb items through HttpMethods. Each non-empty
 * page advances pageNode and is appended by updateAdapterData, while an empty first page shows the
 * empty view instead. Reaching the list end calls getData again while hasMore holds. notifyUi
 * re-sorts goodsList in place, and allGoodsList keeps the arrival order so type 0 can bring it
 * back; restorePage resets the paging state and both lists.
 */
package com.alvovik.account.moudle.store.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.adapter.StoreQueryAdapter;
import com.alvovik.account.base.net.http3.HttpMethods;
import com.alvovik.account.base.net.http3.subscribers.ProgressSubscriber;
import com.alvovik.account.base.net.http3.subscribers.SubscriberOnNextListener;
import com.alvovik.account.base.node.PageNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.node.NewStoreNode;
import com.alvovik.account.moudle.store.node.StoreNode;
import com.alvovik.account.moudle.store.sort.StoreNodeSortVolum1;
import com.alvovik.account.moudle.store.sort.StoreNodeSortVolum2;
import com.alvovik.account.moudle.store.sort.StoreNodeSortVolum5;
import com.alvovik.account.moudle.store.sort.StoreNodeSortVolum6;
import com.alvovik.account.util.KeyBoardUtils;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreQueryFragment extends BaseFragment implements SpringView.OnFreshListener {
	private View rootView;
	private RecyclerView recyclerView;
	private StoreQueryAdapter adapter;
	private SpringView springView;
	private View emptyView;
	private MallUserNode mallUser;
	/**
	 * Replaced in onCreateView by the "type" argument, then passed unchanged to every request and
	 * to the activity's loadMore.
	 */
	private int queryType = 1;
	/**
	 * goodsList is the list handed to the adapter and sorted by notifyUi, while allGoodsList keeps
	 * every loaded item in arrival order.
	 */
	private List<StoreNode.ListBean> goodsList = new ArrayList<>();
	private List<StoreNode.ListBean> allGoodsList = new ArrayList<>();
	/**
	 * pageNode.page is sent with each request and advances only after a page that returned items.
	 */
	private PageNode pageNode = new PageNode();
	private ImageView scrollTopView;

	/**
	 * When true, getData clears goodsList before requesting. A tab change sets it to true, and the
	 * load-more paths set it to false.
	 */
	private boolean isRefresh = true;
	/**
	 * Cleared by updateAdapterData once a page comes back short; it gates scroll-triggered loading
	 * until restorePage sets it again.
	 */
	private boolean hasMore = true;

	/**
	 * Only the query type is stored, under "type", which onCreateView reads back.
	 */
	public static StoreQueryFragment newInstance(int queryType, StoreQueryActivity activity) {
		StoreQueryFragment storeFragment = new StoreQueryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", queryType);
		storeFragment.setArguments(bundle);
		return storeFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			queryType = bundle.getInt("type");
		}
		// The inflated view is kept across view recreation, so initView runs only once per
		// fragment instance.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_query_store, container, false);
			initView();
		}
		// A view that still has a parent cannot be added to a new container, so the cached view is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Sent as the page size and also used as the end-of-data test: a page with fewer than 10 items
	 * means no more pages.
	 */
	private int pageSize_tb = 10;

	private int currentTab = 0, lastTab = 0;

	/**
	 * A tab change (for example lastTab 0, currentTab 2) forces isRefresh so the old tab's items
	 * are dropped. The page number is taken from pageNode as it stands, and only restorePage
	 * resets it.
	 */
	public void getData(final int currentTab) {
		this.currentTab = currentTab;
		if (lastTab != currentTab) {
			isRefresh = true;
		}
		lastTab = currentTab;
		// Returns before the lists are touched when the fragment is detached, because the keyword
		// and the progress subscriber both need the activity.
		if (getActivity() == null) {
			return;
		}

		if (isRefresh) {
			goodsList.clear();
		}
		// Read fresh on every call, which requires the host to be a StoreQueryActivity.
		String keyWord = ((StoreQueryActivity) getActivity()).getTextValue();
		// The three branches differ only in the first argument, which equals currentTab; any other
		// tab value sends no request.
		if (currentTab == 0) {
			HttpMethods.getInstance().getStoreGoodsQuery_tb(0, keyWord, pageSize_tb, pageNode.page, queryType, new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener() {
				@Override
				public void onNext(Object o) {
					handleStoreResult((NewStoreNode) o);
				}

				// The activity's loadMore gets every result first. A non-empty list then advances
				// the page and appends, while an empty list only matters on the first page.
				public void handleStoreResult(NewStoreNode node) {
					((StoreQueryActivity) getActivity()).loadMore(queryType, node.result);
					if (node != null && node.result.getList() != null && node.result.getList().size() != 0) {
						pageNode.selfIncrease();
						updateAdapterData(node.result.getList());
						return;
					}
					// Example: the first request for page 1 returns 0 items, so the page stays at
					// 1 and the empty view replaces the list. An empty later page just ends
					// loading.
					if (1 == pageNode.page) {
						updateEmptyData();
					}
				}
			}));
		} else if (currentTab == 1) {
			// Same handling as tab 0, with mode 1 sent.
			HttpMethods.getInstance().getStoreGoodsQuery_tb(1, keyWord, pageSize_tb, pageNode.page, queryType, new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener() {
				@Override
				public void onNext(Object o) {
					handleStoreResult((NewStoreNode) o);
				}

				public void handleStoreResult(NewStoreNode node) {
					((StoreQueryActivity) getActivity()).loadMore(queryType, node.result);
					if (node != null && node.result.getList() != null && node.result.getList().size() != 0) {
						pageNode.selfIncrease();
						updateAdapterData(node.result.getList());
						return;
					}
					if (1 == pageNode.page) {
						updateEmptyData();
					}
				}
			}));
		} else if (currentTab == 2) {
			// Same handling as tab 0, with mode 2 sent.
			HttpMethods.getInstance().getStoreGoodsQuery_tb(2, keyWord, pageSize_tb, pageNode.page, queryType, new ProgressSubscriber<>(getActivity(), new SubscriberOnNextListener() {
				@Override
				public void onNext(Object o) {
					handleStoreResult((NewStoreNode) o);
				}

				public void handleStoreResult(NewStoreNode node) {
					((StoreQueryActivity) getActivity()).loadMore(queryType, node.result);
					if (node != null && node.result.getList() != null && node.result.getList().size() != 0) {
						pageNode.selfIncrease();
						updateAdapterData(node.result.getList());
						return;
					}
					if (1 == pageNode.page) {
						updateEmptyData();
					}
				}
			}));

		}
	}


	/**
	 * Wires up the list, the pull header, item clicks, next-page loading and the back-to-top
	 * button; it needs rootView to be already inflated.
	 */
	@Override
	public void initView() {
		super.initView();
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		WrapContentLinLayoutManage linearLayoutManager = new WrapContentLinLayoutManage(activity);
		recyclerView.setLayoutManager(linearLayoutManager);

		springView = (SpringView) rootView.findViewById(R.id.refresh);
		springView.setEnable(true);
		springView.setType(SpringView.Type.FOLLOW);
		NorMalRefreshFootView header = new NorMalRefreshFootView(activity);
		springView.setHeader(header);
		springView.setListener(this);

		// Starts with no data; updateAdapterData later supplies goodsList itself.
		adapter = new StoreQueryAdapter(getActivity(), null);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

				// position indexes the adapter's data, which is goodsList, so it matches the
				// current sort order.
				StoreNode.ListBean node = (StoreNode.ListBean) adapter.getData().get(position);
				StoreDetailActivity.intoActivity(getActivity(), node.getGoods_id(), node.getShop_type());
			}

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				super.onItemChildClick(adapter, view, position);
			}
		});
		// At the list end, switches to append mode and requests the next page for the current tab,
		// but only while hasMore is true.
		recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
			@Override
			public void onLoadNextPage(View view) {
				super.onLoadNextPage(view);
				isRefresh = false;
				if (hasMore) {
					getData(currentTab);
				}
			}
		});
		// RecyclerView keeps this single listener separately from those added with
		// addOnScrollListener, so the paging listener above keeps receiving events.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A downward scroll of more than 50 px in one event hides the soft keyboard.
				if (dy > 50) {
					KeyBoardUtils.hintKeyboard(getActivity());
				}
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
					// Example: with positions 0 to 8 visible the button stays hidden; once
					// position 9 becomes visible it is shown. scrollTopView is assigned below,
					// before any scroll can happen.
					if (lastVisibleItemPosition > 8) {
						scrollTopView.setVisibility(View.VISIBLE);
					} else {
						scrollTopView.setVisibility(View.GONE);
					}
				}
			}
		});
		emptyView = rootView.findViewById(R.id.emptyview);
		TextView empty1 = (TextView) emptyView.findViewById(R.id.empty1);
		empty1.setText(getResources().getString(R.string.empty_specal_store));
		TextView empty2 = (TextView) emptyView.findViewById(R.id.empty2);
		empty2.setText(getResources().getString(R.string.empty_specal_o_store));
		scrollTopView = (ImageView) rootView.findViewById(R.id.ivtop);
		scrollTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				smoothScrollToPosition(0);
			}
		});
	}

	public void smoothScrollToPosition(int index) {
		recyclerView.smoothScrollToPosition(index);
	}

	/**
	 * 显示缺省图
	 */
	public void updateEmptyData() {
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}


	/**
	 * Type 4 sorts ascending or descending depending on isUp. Types 0, 1 and 2 act only when isUp
	 * is false, and type 0 restores arrival order by copying allGoodsList. Any other combination
	 * changes nothing.
	 */
	public void notifyUi(int type, boolean isUp) {

		if (!isUp && type != 4) {
			switch (type) {
				case 0:
					goodsList.clear();
					goodsList.addAll(allGoodsList);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					Collections.sort(goodsList, new StoreNodeSortVolum6());
					adapter.notifyDataSetChanged();
					break;
				case 2:
					Collections.sort(goodsList, new StoreNodeSortVolum5());
					adapter.notifyDataSetChanged();
					break;
			}
		} else if (type == 4) {
			if (isUp) {
				Collections.sort(goodsList, new StoreNodeSortVolum2());
				adapter.notifyDataSetChanged();
			} else {
				Collections.sort(goodsList, new StoreNodeSortVolum1());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Example: with pageSize_tb 10, a page of 7 items sets hasMore to false. Items are appended to
	 * both lists, and goodsList is handed to the adapter again.
	 */
	public void updateAdapterData(List<StoreNode.ListBean> storeList) {
		if (pageSize_tb > storeList.size()) {
			hasMore = false;
		}
		goodsList.addAll(storeList);
		recyclerView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		allGoodsList.addAll(storeList);
		adapter.setNewData(goodsList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		goodsList.clear();
		allGoodsList.clear();
	}

	/**
	 * Resets the page, both lists and hasMore, then redraws. isRefresh and the empty view's
	 * visibility are left as they are.
	 */
	public void restorePage() {
		if (pageNode != null) {
			pageNode.restorePage();
		}
		goodsList.clear();
		allGoodsList.clear();
		hasMore = true;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		finishRefreshAndLoad();
	}

	@Override
	public void onLoadmore() {
		// Marks append mode, then only closes the indicator.
		isRefresh = false;
		finishRefreshAndLoad();
	}

	private void finishRefreshAndLoad() {
		springView.onFinishFreshAndLoad();
	}

}
