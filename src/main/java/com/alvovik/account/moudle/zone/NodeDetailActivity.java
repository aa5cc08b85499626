/*
 * Shows one good note's detail. onCreate binds the views, builds the title bar and reads the "id"
 * extra, then loads the note. ArticDetailNode fills detail, loads content_link into the X5WebView
 * and shows share and like counts. A like tap sends priseNote, toggles detail in place, and
 * broadcasts "action.refreshFriend" with whether the note is now liked. A share tap opens
 * CommonShareDialog and bumps share_total locally when the share succeeds. Activity results are
 * forwarded to the UMeng share SDK.
 */
package com.alvovik.account.moudle.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvovik.account.R;
import com.alvovik.account.base.node.BNode;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.moudle.zone.node.ArticDetailNode;
import com.alvovik.account.moudle.zone.node.GoodNoteNode;
import com.alvovik.account.util.TitleBarBuilder;
import com.alvovik.account.widget.share.CommonShareDialog;
import com.alvovik.account.widget.statusbar.BarConfig;
import com.alvovik.account.widget.tbs.X5WebView;
import com.umeng.socialize.UMShareAPI;

public class NodeDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    X5WebView webview;
    @BindView(R.id.tvsharenum)
    TextView tvsharenum;
    @BindView(R.id.tvsubcrip)
    TextView tvsubcrip;
    @BindView(R.id.ivlike)
    ImageView ivlike;

    /**
     * Stays null until the detail request succeeds. The like and share handlers check for this,
     * but the listing dialog receives it as it is.
     */
    private ArticDetailNode.ResultBean detail;
    private int currentId;
    /**
     * Overwritten on every successful like toggle before it is broadcast, so its initial value is
     * never sent.
     */
    private boolean liked = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.goods_note_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initData, because the request callbacks write straight into the
        // bound views.
        ButterKnife.bind(this);
        initTitleBar();
        // A missing extra yields id 0, which is still sent to the server.
        currentId = getIntent().getIntExtra("id", 0);
        initData();
    }

    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with dismissProgress in both callbacks, so the spinner clears on success and on
        // failure.
        showProgress();
        ArticDetailNode.getArticDetail(this, currentId, new BNode.Transit<ArticDetailNode>(this) {
            @Override
            public void onSucccess(ArticDetailNode data, int errCode, String errMsg) {
                dismissProgress();
                detail = data.result;
                if (data != null) {
                    // Both scrollbars are hidden before the page loads. Share count is shown raw,
                    // while like count goes through NodeAdapter.getLikeTotle, so 12345 reads
                    // "1.2万".
                    webview.setHorizontalScrollBarEnabled(false); //水平不显示
                    webview.setVerticalScrollBarEnabled(false); //垂直不显示
                    webview.loadUrl(data.result.content_link);
                    tvsharenum.setText(data.result.share_total + "");
                    tvsubcrip.setText(NodeAdapter.getLikeTotle(data.result.like_total));
                    ivlike.setImageDrawable(data.result.like == 1 ? getResources().getDrawable(R.drawable.icon_smile_result) : getResources().getDrawable(R.drawable.icon_smile_yet));
                }
            }

            @Override
            public void onBorn(ArticDetailNode data, int errCode, String errMsg) {
                // On failure only the spinner is dismissed; detail stays null and the views keep
                // their layout defaults.
                dismissProgress();
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBarBuilder(this, TitleBarBuilder.TitleBar_Model.NORMAL)
                .setCustomBg(R.color.white).setTitle(R.string.hwbj_title).setLeftImage(R.drawable.top_bar_back).setTitleColor(R.color.black);
    }

    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.UNNORMAL;
    }

    /**
     * One handler serves three views, dispatched by view id; the binding class routes each click
     * here through a debouncing listener.
     */
    @OnClick({R.id.ivlike, R.id.tvlisting, R.id.ivshare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvlisting:
                // The dialog gets detail even when it is still null because loading has not
                // finished or has failed.
                ThingsListingDialog thingslisting = new ThingsListingDialog(this, detail);
                thingslisting.show();
                break;
            case R.id.ivlike:
                showProgress();
                GoodNoteNode.priseNote(this, "" + currentId, new BNode.Transit<GoodNoteNode>(this) {

                    @Override
                    public void onBorn(GoodNoteNode data, int errCode, String errMsg) {
                        dismissProgress();
                    }

                    @Override
                    public void onSucccess(GoodNoteNode data, int errCode, String errMsg) {
                        dismissProgress();
                        // If detail never loaded, the server request has still been made, but
                        // nothing is updated on screen and no broadcast is sent.
                        if (detail == null) {
                            return;
                        }
                        // Mirrors the list adapter's toggle. For example, like 1 with total 10
                        // becomes like 0 with total 9, and liked is set to false.
                        if (detail.like == 1) {
                            detail.like = 0;
                            detail.like_total = detail.like_total - 1;
                            liked = false;
                        } else {
                            detail.like = 1;
                            detail.like_total = detail.like_total + 1;
                            liked = true;
                        }
                        tvsharenum.setText(detail.share_total + "");
                        tvsubcrip.setText(NodeAdapter.getLikeTotle(detail.like_total));
                        ivlike.setImageDrawable(detail.like == 1 ? getResources().getDrawable(R.drawable.icon_smile_result) : getResources().getDrawable(R.drawable.icon_smile_yet));

                        // Lets any receiver registered for this action learn, through "isadd",
                        // whether the note was just liked (true) or unliked (false).
                        Intent intent = new Intent();
                        intent.setAction("action.refreshFriend");
                        intent.putExtra("isadd", liked);
                        sendBroadcast(intent);
                    }
                });
                break;
            case R.id.ivshare:
                // Sharing is skipped until the detail has loaded, since the dialog needs its link,
                // text and logo.
                if (detail == null) {
                    break;
                }
                CommonShareDialog commonShareDialog = new CommonShareDialog(this, detail.content_link, "好物分享", detail.content, detail.share_logo);
                commonShareDialog.setSharListener(new CommonShareDialog.ShareInterface() {
                    @Override
                    public void shareOk(boolean isOk) {
                        // Only a successful share marks is_share and adds one to share_total. The
                        // count is updated locally without reloading the detail.
                        if (isOk) {
                            detail.is_share = 1;
                            detail.share_total = detail.share_total + 1;
                            tvsharenum.setText(detail.share_total + "");
                        }
                    }
                });
                commonShareDialog.show();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the UMeng share SDK can handle results from the screens it opened while
        // sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
