/*
 * Shows a pull-to-refresh, paged feed of articles for one feed type, and lets the user open
 * pictures or goods and share an article. onCreateView builds the view once, then initView wires
 * the adapter, scroll listeners and SpringView callbacks, and initData fetches a page after
 * lastId. initData's callback either replaces or appends to the articles list, depending on
 * isRefreshing, and sets hasMore, which gates the next scroll-triggered load. Sharing copies the
 * text, then either hands cover bitmaps to ZoneActivity or builds share images from the server and
 * collects them on a 1600 ms delay that onDestroyView cancels.
 */
package com.alvovik.account.moudle.zone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ali.auth.third.core.context.KernelContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alvovik.account.R;
import com.alvovik.account.adapter.rvadapter.BRAdapter;
import com.alvovik.account.adapter.rvadapter.RvHolder;
import com.alvovik.account.base.FApplication;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.net.net.oauth.SessionTokenManager;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.pullanload.NorMalRefreshFootView;
import com.alvovik.account.external.pullanload.SpecalCoustomFootView;
import com.alvovik.account.listener.RecyclerOnNextListener;
import com.alvovik.account.moudle.mine.node.MallUserNode;
import com.alvovik.account.moudle.store.ui.StoreDetailActivity;
import com.alvovik.account.moudle.vip.URLConstant;
import com.alvovik.account.moudle.vip.profit.view.CustomImageView;
import com.alvovik.account.moudle.zone.node.ArticImgNode;
import com.alvovik.account.moudle.zone.node.ArticleNode;
import com.alvovik.account.moudle.zone.view.CommentView;
import com.alvovik.account.moudle.zone.view.PicturesLayout;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.NetUtils;
import com.alvovik.account.util.SystemCopy;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.view.RoundCornerImageView;
import com.alvovik.account.view.springview.SpringView;
import com.alvovik.account.widget.imgpages.PhotoViewActivity;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;
import com.alvovik.account.widget.tbs.AuthWebviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZoneFragment extends BaseFragment implements SpringView.OnFreshListener {

    @BindView(R.id.rlload)
    RelativeLayout rlload;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SpringView springView;
    @BindView(R.id.emptyview)
    RelativeLayout empty;
    @BindView(R.id.ivload)
    ImageView ivload;
    @BindView(R.id.error)
    View error;
    @BindView(R.id.llbit)
    LinearLayout llbit;
    @BindView(R.id.tv)
    TextView errTv;

    /**
     * Binds articles, the list the adapter renders; showList mutates this same list in place and
     * then notifies the adapter.
     */
    private BRAdapter<ArticleNode.ResultBean.ListBean> adapter;
    private ArticleNode articleNode;
    /**
     * Feed type read from the arguments; it is sent with each page and share request, and a value
     * of 2 picks the direct-bitmap share path.
     */
    private int type;
    private List<ArticleNode.ResultBean.ListBean> articles = new ArrayList<>();


    private int pageSize = 15;
    /**
     * Paging cursor: the id of the last article loaded, with 0 meaning start from the top;
     * onRefresh and the retry click reset it.
     */
    private int lastId = 0;
    /**
     * When true, the next successful page replaces the list instead of appending; it starts true
     * so the first load replaces.
     */
    private boolean isRefreshing = true;

    private List<Bitmap> shareBitmaps = new ArrayList<>();
    private List<CustomImageView> imageViews = new ArrayList<>();
    private List<Bitmap> goodsBitmaps = new ArrayList<>();
    private Runnable refreshRunnable;
    private Handler handler = new Handler();
    private View rootView;


    /**
     * Set from each page's size and checked by the scroll listener before loading the next page.
     */
    private boolean hasMore = false;

    /**
     * Stores type in the argument bundle so onCreateView can read it back, including when the
     * fragment is recreated.
     */
    public static ZoneFragment newInstance(int type) {
        ZoneFragment fragment = new ZoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // The inflated view is cached, so binding, initView and initData run only on the first
        // call; later calls return the same view with the same state.
        if (rootView == null) {
          rootView = inflater.inflate(R.layout.activity_zone_list, container, false);
            ButterKnife.bind(this, rootView);
            initView();
            initData();
        }
        // A cached view may still be attached to its previous container and has to be detached
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        Glide.with(this)
                .load(R.drawable.store_loading)
                .asGif()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivload);

        recyclerView.setHasFixedSize(true);
        springView.setType(SpringView.Type.FOLLOW);

        NorMalRefreshFootView norMalRefreshFootView = new NorMalRefreshFootView(activity);
        springView.setHeader(norMalRefreshFootView);
        SpecalCoustomFootView coustomFootView = new SpecalCoustomFootView(getActivity());
        springView.setFooter(coustomFootView);
        springView.setListener(this);
        springView.setEnableHeader(true);
        springView.setEnableFooter(true);

        // Sets the footer's text from a string resource; pulling up the footer fetches nothing,
        // because onLoadmore only ends the animation.
        coustomFootView.changeContent(getResources().getString(R.string.empty_artic_foot));

        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(getActivity()));
        // Each row shows one article: author, text, share count, its first content item's price
        // and validity, either a single sized cover or a picture grid, and its comments.
        adapter = new BRAdapter<ArticleNode.ResultBean.ListBean>(FApplication.appContext, R.layout.recycler_main_message, articles) {

            @Override
            protected void convert(RvHolder holder, ArticleNode.ResultBean.ListBean item, int position) {
                convertItem(holder, item, position);
            }

            // Returns early for a null item, a null author or an empty content_list, leaving a
            // recycled row's views as they were from its previous binding.
            protected void convertItem(RvHolder holder, final ArticleNode.ResultBean.ListBean item, int position) {
                if (item == null) {
                    return;
                }

                if (item.author == null) {
                    return;
                }

                if (item.content_list == null || item.content_list.size() == 0) {
                    return;
                }

                // Per-row list that the share click passes on; it is filled only once the
                // single-cover bitmap has loaded, so for grid rows it stays empty.
                final ArrayList<Bitmap> bitmaps = new ArrayList<>();
                final ArticleNode.ResultBean.ListBean.ContentListBean bean = item.content_list.get(0);


                holder.setText(R.id.tvtime, item.getTime(getActivity()));
                holder.setText(R.id.t_nickname, item.author.username);
                holder.setText(R.id.t_content, item.content);
                holder.setVisible(R.id.llshare, item.isShare());
                holder.setText(R.id.tvsharenum, getResources().getString(R.string.shares) + " " + item.share_total);

                // The price is divided by 100 before formatting, so 1999 becomes "19.99" and is
                // prefixed with the currency string; a price of 0 hides the field.
                holder.setText(R.id.tv_goods, getResources().getString(R.string.renminbi) + ArithUtil.showMoneyAdd(bean.goods_price / 100f + ""));

                if (bean.goods_price == 0) {
                    holder.setVisible(R.id.tv_goods, false);
                } else {
                    holder.setVisible(R.id.tv_goods, true);
                }


                // The invalid label appears only for goods that are not valid; ordinary pictures
                // never show it.
                if (bean.isGoods() && !bean.isValid()) {
                    holder.setVisible(R.id.tvvalid, true);
                } else {
                    holder.setVisible(R.id.tvvalid, false);
                }

                final RelativeLayout oneco = (RelativeLayout) holder.getView(R.id.oneco);
                // The tag records which content this recycled row currently shows, so the async
                // bitmap callback below can detect a stale load.
                oneco.setTag(bean);

                GlideImageUtils.load(mContext, ((ImageView) holder.getView(R.id.i_avatar)), item.author.avatar);
                LinearLayout llcomment = (LinearLayout) holder.getView(R.id.llcomment);
                PicturesLayout coustomImageView = (PicturesLayout) holder.getView(R.id.l_pictures);
                final RoundCornerImageView onv = (RoundCornerImageView) holder.getView(R.id.oneiv);
                GlideImageUtils.load(mContext, onv, "", GlideImageUtils.LOAD_TYPE_SQUARE_MIDDLE);


                if (item.content_list != null && item.content_list.size() > 1) {
                    coustomImageView.setVisibility(View.VISIBLE);
                    oneco.setVisibility(View.GONE);
                } else if (item.content_list != null && item.content_list.size() == 1) {
                    oneco.setVisibility(View.VISIBLE);
                    coustomImageView.setVisibility(View.GONE);

                    final ViewGroup.LayoutParams linearParams = onv.getLayoutParams();
                    final ViewGroup.LayoutParams linearParams1 = oneco.getLayoutParams();


                    Glide.with(KernelContext.getApplicationContext())
                            .load(bean.img_cover).asBitmap().dontAnimate().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            // If the row has been rebound to another article before the load
                            // finished, the result is dropped so the wrong picture is not shown.
                            if (oneco.getTag() != bean) {
                                return;
                            }
                            Bitmap bitmap = (Bitmap) resource;
                            onv.setImageBitmap(bitmap);

                            bitmaps.clear();
                            bitmaps.add(bitmap);
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
//横图
                            if (bitmapWidth > bitmapHeight) {
                                float widthToHeight = (float) bitmapWidth / (float) bitmapHeight;

                                linearParams.height = DensityUtils.dp2px(mContext, 120);
                                linearParams1.height = DensityUtils.dp2px(mContext, 120);
                                linearParams.width = (int) (linearParams.height * widthToHeight);
                                linearParams1.width = (int) (linearParams.height * widthToHeight);

                            }
//竖图
                            else {
                                float widthToHeight = (float) bitmapWidth / (float) bitmapHeight;

                                linearParams.height = DensityUtils.dp2px(mContext, 240);
                                linearParams1.height = DensityUtils.dp2px(mContext, 240);
                                linearParams.width = (int) (linearParams.height * widthToHeight);
                                linearParams1.width = (int) (linearParams.height * widthToHeight);
                            }
                            onv.setLayoutParams(linearParams);
                            oneco.setLayoutParams(linearParams1);
                        }
                    });
                } else {
                    coustomImageView.setVisibility(View.GONE);
                    oneco.setVisibility(View.GONE);
                }
                // A tap on a valid goods thumbnail opens its store detail; any other tap opens the
                // photo viewer at the tapped position with every URL in the grid.
                coustomImageView.setCallback(new PicturesLayout.Callback() {
                    @Override
                    public void onThumbPictureClick(ArticleNode.ResultBean.ListBean.ContentListBean contentListBean, List<String> datas, int position) {
                        if (contentListBean.isGoods() && contentListBean.isValid()) {
                            StoreDetailActivity.intoActivity(getActivity(), contentListBean.goods_id, contentListBean.shop_type);
                        } else {
                            Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                            intent.putExtra("currentPosition", position);
                            intent.putStringArrayListExtra("urls", (ArrayList<String>) datas);
                            startActivity(intent);
                        }
                    }
                });

                // A tap on the single cover goes to store detail for valid goods; otherwise it
                // opens the photo viewer with just this cover's URL.
                holder.setOnClickListener(R.id.oneiv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.content_list != null && item.content_list.size() > 0) {

                            if (bean.isGoods() && bean.isValid()) {
                                StoreDetailActivity.intoActivity(getActivity(), bean.goods_id, bean.shop_type);
                            } else {
                                ArrayList<String> data = new ArrayList<>();
                                data.add(bean.img_cover);

                                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                                intent.putExtra("currentPosition", bean.img_cover);
                                intent.putStringArrayListExtra("urls", data);
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Sharing needs a Taobao login; if none exists, the login screen is shown first.
                // After login, getCouldTbkAuth being false leads straight to shareArticle, while
                // true, or a failed login, opens the auth web page built from AUTH_LINK and the
                // active session.
                holder.setOnClickListener(R.id.llshare, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AlibcLogin.getInstance().isLogin()) {
                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int loginResult, String openId, String userNick) {
                                    Log.i(TAG, "获取淘宝用户信息");

                                    if (!MallUserNode.getCouldTbkAuth(activity)) {
                                        shareArticle(item, bitmaps);
                                    } else {
                                        AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                                }
                            });
                        } else {
                            if (!MallUserNode.getCouldTbkAuth(activity)) {
                                shareArticle(item, bitmaps);
                            } else {
                                AuthWebviewActivity.startActivity(activity, URLConstant.AUTH_LINK + SessionTokenManager.getSessionTokenManager().getActiveSession(), "");
                            }
                        }
                    }
                });

                // The grid is reset with init() on every bind, because rows are recycled, and is
                // filled only when there is more than one content item.
                if (item.content_list != null && item.content_list.size() > 1) {
                    coustomImageView.init();
                    coustomImageView.setVisibility(View.VISIBLE);
                    coustomImageView.set(item.getPictureList(), item.getPictureList(), item.content_list);
                } else {
                    coustomImageView.init();
                    coustomImageView.setVisibility(View.GONE);
                }


                if (item.comment == null || item.comment.size() == 0) {
                    llcomment.setVisibility(View.GONE);
                } else {
                    // Old comment views are removed before adding one CommentView per comment,
                    // because a recycled row still holds the views of its previous article.
                    llcomment.removeAllViews();
                    llcomment.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.comment.size(); i++) {
                        CommentView commentView = new CommentView(mContext);
                        commentView.setModel(item.comment.get(i));
                        llcomment.addView(commentView);
                    }
                }
            }
        };
        // Loads the next page when scrolling reaches the end, but only while hasMore is true;
        // isRefreshing is false by then, so the page is appended after lastId.
        recyclerView.addOnScrollListener(new RecyclerOnNextListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (hasMore)
                    initData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, every item is rebound, and this also re-runs the
                // cover loads for visible rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Keeps up to one page (15) of off-screen rows cached before they return to the recycled
        // pool.
        recyclerView.setItemViewCacheSize(pageSize);
        recyclerView.setAdapter(adapter);

        // Retry from the error view behaves like a pull-down refresh: it restarts from the first
        // page and replaces the list.
        errTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRefreshing = true;
                lastId = 0;
                initData();
            }
        });
    }

    /**
     * Copies the article text to the clipboard first. Type 2 passes the row's cover bitmaps
     * straight to the host, which this path assumes is a ZoneActivity. Other types ask the server
     * for share images, and the progress shown here is dismissed either by the error callback or
     * by the delayed collector in showShareImages.
     */
    private void shareArticle(ArticleNode.ResultBean.ListBean item, ArrayList<Bitmap> bitmaps) {
        SystemCopy.copy(getActivity(), item.content, "");
        if (type == 2) {
            ((ZoneActivity) getActivity()).openShare(bitmaps);
        } else {
            showProgress();
            ArticImgNode.createArticImg(FApplication.appContext, item.getIds(), item.getImgs(), new BNode.Transit<ArticImgNode>(FApplication.appContext) {
                @Override
                public void onBorn(ArticImgNode node, int countType, String msg) {
                    showError(node, countType, msg);
                }

                @Override
                public void onSucccess(ArticImgNode node, int requestCode, String msg) {
                    onImagesReady(node, requestCode, msg);
                }

                public void showError(ArticImgNode node, int requestCode, String msg) {
                    dismissProgress();
                    ToastUtil.makeToast(activity, msg);
                }


                public void onImagesReady(ArticImgNode node, int requestCode, String msg) {
                    showShareImages(node, item);
                }
            });
        }
    }

    /**
     * Clears the results of any earlier share, then sorts the returned items. Items that are not
     * goods in type 2 are loaded as plain bitmaps into goodsBitmaps; every other item is inflated
     * as a CustomImageView card into llbit so it can render its own images.
     */
    private void showShareImages(ArticImgNode node, final ArticleNode.ResultBean.ListBean item) {
        shareBitmaps.clear();
        imageViews.clear();
        goodsBitmaps.clear();
        llbit.removeAllViews();
        for (int i = 0; i < node.result.list.size(); i++) {
            ArticImgNode.ResultBean.ListBean shareItem = node.result.list.get(i);
            if (type == 2 && !shareItem.isGoods()) {
                Glide.with(getActivity()).load(shareItem.img).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        goodsBitmaps.add(resource);
                    }
                });
            } else {
                CustomImageView imageView = (CustomImageView) View.inflate(getActivity(), R.layout.item_share_profit, null);
                imageView.setModel(getActivity(), shareItem);
                llbit.addView(imageView);
                imageViews.add(imageView);
            }
        }

        // Collects the rendered share images after a delay so the views can finish loading
        refreshRunnable = new Runnable() {
            @Override
            public void run() {

                for (int j = 0; j < imageViews.size(); j++) {
                    CustomImageView imageView = imageViews.get(j);
                    if (imageView.getMapListSize() >= 2) {
                        shareBitmaps.add(imageView.getMapList().get(0));
                    }
                }

                shareBitmaps.addAll(goodsBitmaps);

                dismissProgress();
                if (shareBitmaps.size() == 0) {
                    ToastUtil.makeToast(getActivity(), "商品已抢光!");
                    return;
                }
                ((ZoneActivity) getActivity()).openShare(shareBitmaps);

                addShareRecord(item);
            }
        };

        // onDestroyView nulls the handler, so one is created again if a share starts after that.
        if (handler == null) {
            handler = new Handler();
        }

        // Bitmaps that have not arrived within 1600 ms are left out of this share.
        handler.postDelayed(refreshRunnable, 1600);
    }

    /**
     * Reports the share to the server with the article id and feed type; both callbacks are empty,
     * so the result is ignored.
     */
    private void addShareRecord(ArticleNode.ResultBean.ListBean item) {
        ArticImgNode.addShare(FApplication.appContext, item.id, type, new BNode.Transit<ArticImgNode>(FApplication.appContext) {
            @Override
            public void onBorn(ArticImgNode node, int countType, String msg) {
                onShareBorn(node, countType, msg);
            }

            @Override
            public void onSucccess(ArticImgNode node, int requestCode, String msg) {
                onShareDone(node, requestCode, msg);
            }

            public void onShareBorn(ArticImgNode node, int requestCode, String msg) {

            }

            public void onShareDone(ArticImgNode node, int requestCode, String msg) {

            }
        });
    }

    @Override
    public void initData() {
        // When offline, the error view replaces the loader and any refresh animation is ended, and
        // no request is made; errTv's retry calls this again.
        if (!NetUtils.isConnected(activity)) {
            error.setVisibility(View.VISIBLE);
            rlload.setVisibility(View.GONE);
            finishLoading();
            return;
        }

        rlload.setVisibility(View.VISIBLE);
        // Requests up to pageSize articles after lastId for this type. onBorn shows the empty
        // view, and onSucccess goes to showList.
        ArticleNode.getZoneAritic(getActivity(), lastId, type, pageSize, new BNode.Transit<ArticleNode>(getActivity()) {
            @Override
            public void onBorn(ArticleNode node, int countType, String msg) {
                showEmpty(node, countType, msg);
            }

            @Override
            public void onSucccess(ArticleNode node, int requestCode, String msg) {
                showList(node, requestCode, msg);
            }

            public void showEmpty(ArticleNode node, int countType, String msg) {
                rlload.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                finishLoading();
            }

            public void showList(ArticleNode node, int requestCode, String msg) {
                finishLoading();
                rlload.setVisibility(View.GONE);
                error.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                articleNode = node;
                // An empty or missing page shows the empty view and stops further paging, but it
                // keeps the articles already loaded.
                if (node.result == null || node.result.list == null || node.result.list.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    hasMore = false;
                } else {
                    // If the page ends with the same id already stored in lastId (for example 40
                    // again), it is the page already shown, so it is ignored and the list and
                    // hasMore stay unchanged.
                    if (lastId == node.result.list.get(node.result.list.size() - 1).id) {
                        /**
                         * 最后一个加载的id是否和服务器返回的id相同，如果是，直接返回不让其加载
                         */
                        return;
                    }
                    lastId = node.result.list.get(node.result.list.size() - 1).id;

                    if (isRefreshing) {
                        isRefreshing = false;
                        // A full page suggests more data: 15 items with pageSize 15 gives true,
                        // and 9 items gives false.
                        hasMore = node.result.list.size() >= pageSize;
                        articles.clear();
                        articles.addAll(node.result.list);

                        // After a refresh the list jumps back to the top, and the 1-pixel smooth
                        // scroll makes it scroll once.
                        recyclerView.scrollToPosition(0);
                        recyclerView.smoothScrollBy(0, 1, new LinearInterpolator());
                    } else {
                        if (node.result.list.size() >= pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        articles.addAll(node.result.list);
                    }

                    adapter.notifyDataSetChanged();

                    if (articles.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        lastId = 0;
        initData();
    }

    @Override
    public void onLoadmore() {
        finishLoading();
    }

    private void finishLoading() {
        // Ends both the header refresh and the footer load animations, whichever is running.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Glide.with(this).pauseRequests();
        if (refreshRunnable != null && handler != null)
            handler.removeCallbacks(refreshRunnable);


        handler = null;
    }



}
