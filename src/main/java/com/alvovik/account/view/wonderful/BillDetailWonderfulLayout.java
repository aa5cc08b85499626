/*
 * Shows a square card with a bill's wonderful-note media and its label overlay. A bill node comes
 * in through setBookNode, optionally with a display mode, and bindBookNode passes it to the inner
 * FilterImageVideo, the LabelOverHomeLayout and the LabelView. For a video note outside mode 1, it
 * downloads the video into the template folder when no local copy exists. When that download
 * succeeds, it asks the media view to refresh, so the view can switch from the cover image to the
 * local file. The host must forward onPause and onResume so video playback pauses and restarts
 * with it.
 */
package com.alvovik.account.view.wonderful;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvovik.account.R;
import com.alvovik.account.base.net.net.HttpRequest;
import com.alvovik.account.base.net.net.HttpResponse;
import com.alvovik.account.base.net.net.client.HttpClient;
import com.alvovik.account.base.net.net.response_handler.BaseResponseHandler;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.node.LabelNode;
import com.alvovik.account.node.VideoAttachment;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.FileUtil;
import com.alvovik.account.util.IOLib;

public class BillDetailWonderfulLayout extends RelativeLayout {

    private AccountBookNode bookNode;
    private Context context;
    /**显示模式*/
    private int mode = 0;

    private FilterImageVideo filterImageVideo;
    private LabelOverHomeLayout labelOverHomeLayout;
    private LabelView labelView;
    private View filterView;

    public BillDetailWonderfulLayout(Context context) {
        this(context, null);
    }

    public BillDetailWonderfulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillDetailWonderfulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews runs in the constructor so the child views exist before any setBookNode call
        // binds data into them.
        initViews();
    }

    public void setBookNode(AccountBookNode node) {
        bookNode = node;
        bindBookNode();
    }

    /**
     * The mode is kept in the field, so a later call to the one-argument overload reuses the mode
     * last set here.
     */
    public void setBookNode(AccountBookNode node, int mode) {
        bookNode = node;
        this.mode = mode;
        bindBookNode();
    }

    private void initViews() {
        filterView = View.inflate(context, R.layout.view_bill_detail_wonderful, null);

        filterImageVideo = (FilterImageVideo) filterView.findViewById(R.id.filterImg);
        labelView = (LabelView) filterView.findViewById(R.id.labelView);
        labelView.setHandle(false);
        labelOverHomeLayout = (LabelOverHomeLayout) filterView.findViewById(R.id.labelOverLayout);

        addView(filterView);
    }

    private void bindBookNode() {
        LabelNode labelNode = bookNode.getLabelNode();

        // A bill with no label or an empty label title leaves the card unbound, and none of the
        // child views receive the node.
        if (labelNode == null) return;
        if (TextUtils.isEmpty(labelNode.getLabelTitle())) return;

        filterImageVideo.setParams(bookNode, mode);

        // Only note type 1 needs the video file, and mode 1 shows the cover image instead, so in
        // that mode no download starts.
        if (labelNode.getWonderNoteType() == 1 && mode != 1) {
            VideoAttachment videoAtt = bookNode.getVideoAtt();
            if (videoAtt != null) {
                String videoUrl = videoAtt.getVideoUrl();
                // The local name is the URL's file name in the template folder, the same path
                // FilterImageVideo checks, so a finished download is found there on the next
                // refresh.
                String savePath = SystemUtil.getTemplateFolder() + IOLib.getFileName(videoUrl);

                // The download starts only when the file is missing, and the request's ex_object
                // carries the path the file is saved to.
                if (!FileUtil.doesExisted(savePath)) {
                    HttpRequest request = new HttpRequest.Builder()
                            .request(HttpClient.getRequest(videoUrl))
                            .ex_object(savePath)
                            .build();
                    HttpClient.getInstance().download(request, new BaseResponseHandler<String>(context, String.class) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    filterImageVideo.invalidateWonderful();
                                }
                            });
                        }
                    });
                }
            }
        }

        labelOverHomeLayout.setLabelNode(bookNode.getLabelNode());

        labelView.setBookNode(bookNode);
        // LabelView reports its width and height through getSize, so the layout params are built
        // after setBookNode to match the new content.
        labelView.setLayoutParams(new FrameLayout.LayoutParams(labelView.getSize()[0], labelView.getSize()[1]));
    }

    /**
     * Both measure specs are the width spec, so the card is square: a width of exactly 1080 px
     * yields a 1080 by 1080 card.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度就是宽度
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Forwarded to the media view, which pauses only when a video is playing.
     */
    public void onPause() {
        filterImageVideo.onPause();
    }

    public void onResume() {
        filterImageVideo.onResume();
    }
}
