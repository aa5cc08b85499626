/*
 * Backs a photo filter and label screen by holding the loaded source bitmap, rendering GPUImage
 * filters from it on request and finally writing the chosen image and label position into an
 * account book entry. loadOriginalResource has to deliver a bitmap before itemClickFilter can
 * render anything; until then a selection is reset and the progress dialog closed. Rendered
 * bitmaps go back to the view through updateFilterBitmap and are also kept in filteredBitmap,
 * which savePhoto later writes to disk. successWonderful saves the photo on an IO thread, then on
 * the main thread stores the entry, posts an RxBus event and finishes the activity. clearCache
 * frees the cache and the GPUImage on the filter pool, and the next filter request builds a new
 * GPUImage.
 */
package com.alvovik.account.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;

import com.alvovik.account.activity.account.wonderful.LabelDialog;
import com.alvovik.account.db.storage.AccountBookStorage;
import com.alvovik.account.dialog.ProgressDialog;
import com.alvovik.account.dialog.ProgressTransDialog;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.Attachment;
import com.alvovik.account.node.Attachments;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.node.filter.FilterNode;
import com.alvovik.account.presenter.contract.PhotoFilterContract;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.FilterUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.PinkJSON;
import com.alvovik.account.util.ScreenUtils;
import com.alvovik.account.util.XxtBitmapUtil;
import com.alvovik.account.view.wonderful.FilterImageVideo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PhotoFilterPresenter implements PhotoFilterContract.IPhotoFilterPresenter {
    private PhotoFilterContract.IPhotoFilterView view;
    private Activity activity;
    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;
    private GPUImage gpuImage;
    private ProgressTransDialog progressDialog;
    private FilterNode currentFilter;
    /**
     * Filter name to prebuilt filter, fetched from FilterUtil on the first applyFilter that has a
     * source bitmap.
     */
    private Map<String, GPUImageFilter> filterInstances;
    /**
     * LRU cache keyed by filter name; sizeOf makes its limit a byte count, not an entry count.
     */
    private LruCache<String, Bitmap> bitmapCache;
    private int[] screenSize;

    public PhotoFilterPresenter(Activity activity, PhotoFilterContract.IPhotoFilterView view) {
        this.activity = activity;
        this.view = view;
        this.screenSize = ScreenUtils.getScreenWidthHeight(activity);
        // The heap limit is clamped to the int range before the cast so a large limit cannot wrap
        // to a negative size; a 256 MiB limit gives a 32 MiB cache.
        final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        final int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A bitmap's byte size is row bytes times height, so a 1080×1920 ARGB_8888 bitmap
                // counts 4320 × 1920 = 8,294,400 bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        progressDialog = new ProgressTransDialog(activity);
        // The back key is consumed so the dialog stays up until the filter result arrives; other
        // keys are not handled here.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //屏蔽返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void loadOriginalResource(FilterImageVideo filterImage, AccountBookNode accountBookNode) {
        // The source bitmap arrives through this callback, so originalBitmap stays null until the
        // widget finishes loading.
        filterImage.setParams(accountBookNode, new CommonListener.OnLoadBitmapSuccessListener() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                originalBitmap = bitmap;
            }
        });
    }

    @Override
    public void itemClickFilter(FilterNode filterNode) {
        // Picking the filter that is already current does nothing, so no second render or dialog
        // is started.
        if (currentFilter != null && currentFilter.getId() == filterNode.getId()) {
            return;
        }
        // Set before rendering so that repeated taps on this filter are ignored while its result
        // is pending.
        currentFilter = filterNode;
        ProgressTransDialog.showProgress(activity, progressDialog);
        applyFilter(filterNode);
    }

    /**
     * 为图片加滤镜
     *
     * @param filterNode 滤镜节点
     */
    private void applyFilter(FilterNode filterNode) {
        if (originalBitmap == null) {
            // Clearing the selection lets the user pick the same filter again once the source
            // bitmap has loaded.
            currentFilter = null;
            ProgressTransDialog.dismissProgress(activity, progressDialog);
            return;
        }
        if (filterInstances == null) {
            filterInstances = FilterUtil.getGPUImageFilterInstances(activity);
        }
        // Id 0 shows the original and clears filteredBitmap, so savePhoto falls back to
        // originalBitmap.
        if (filterNode.getId() == 0) {
            filteredBitmap = null;
            ProgressTransDialog.dismissProgress(activity, progressDialog);
            view.updateFilterBitmap(originalBitmap);
        } else {
            String filterName = filterNode.getName();
            // A cached result is shown at once without touching the GPUImage.
            if (bitmapCache.get(filterName) != null) {
                ProgressTransDialog.dismissProgress(activity, progressDialog);
                view.updateFilterBitmap(bitmapCache.get(filterName));
            } else {
                GPUImageFilter gpuImageFilter;
                // The prebuilt instance is used when present; a missing name or a null entry falls
                // back to building the filter by name.
                if (filterInstances.containsKey(filterName)) {
                    gpuImageFilter = filterInstances.get(filterName);
                    if (gpuImageFilter == null) {
                        gpuImageFilter = FilterUtil.getGPUImageFilter(activity, filterName);
                    }
                } else {
                    gpuImageFilter = FilterUtil.getGPUImageFilter(activity, filterName);
                }
                // The GPUImage is bound to originalBitmap once and reused for every later filter
                // until clearCache nulls it.
                if (gpuImage == null) {
                    gpuImage = new GPUImage(activity);
                    gpuImage.setImage(originalBitmap);
                }
                FilterUtil.createBitmapWithFilterApplied(gpuImage, gpuImageFilter, new FilterUtil.FilterBitmapCallback() {
                    @Override
                    public void get(final Bitmap bitmap) {
                        // The result is posted to the UI thread so the field write, the view
                        // update and the dialog dismissal all run on the main thread, whichever
                        // thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filteredBitmap = bitmap;
                                view.updateFilterBitmap(bitmap);
                                ProgressTransDialog.dismissProgress(activity, progressDialog);
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void clearCache() {
        // Eviction and image release run on FilterUtil.filterPool instead of the calling thread.
        FilterUtil.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                if (bitmapCache != null) {
                    bitmapCache.evictAll();
                }
                if (gpuImage != null) {
                    gpuImage.deleteImage();
                    // Nulling the field makes the next applyFilter build a new GPUImage from
                    // originalBitmap.
                    gpuImage = null;
                }
            }
        });

    }

    @Override
    public void showLabelDialog(boolean isEdit, AccountBookNode accountBookNode, double x, double y) {
        // When the dialog reports success, the edited node is passed back to the view.
        LabelDialog labelDialog = new LabelDialog(activity);
        labelDialog.setParams(isEdit, accountBookNode, x, y);
        labelDialog.setListener(new CommonListener.OnLabelSuccessListener() {
            @Override
            public void onLabelSuccess(AccountBookNode accountBookNode) {
                view.updateLabelView(accountBookNode);
            }
        });
        labelDialog.show();
    }

    @Override
    public void nextStep() {
        // nextStep and lastStep animate the same two views in opposite directions.
        AnimatorUtil.leftOutRightInAnimator(activity, view.getLabelFilterView(), view.getLabelBillView());
    }

    @Override
    public void lastStep() {
        AnimatorUtil.rightOutLeftInAnimator(activity, view.getLabelFilterView(), view.getLabelBillView());
    }

    @Override
    public void successWonderful(final boolean isEdit, final AccountBookNode accountBookNode) {
        // This local dialog shadows the field; saveLabelNode receives it and dismisses it when
        // storing is done.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        ProgressDialog.showProgress(activity, progressDialog);
        // Writing the file runs on the IO scheduler; the single empty item only triggers
        // saveLabelNode on the main thread, which reads views.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        savePhoto(isEdit, accountBookNode);
                        e.onNext("");
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        saveLabelNode(isEdit, accountBookNode, progressDialog);
                    }
                });
    }

    /**
     * 保存图片
     */
    private void savePhoto(boolean isEdit, AccountBookNode accountBookNode) {
        // Type 0 takes the photo path; any other type attaches the node's video attachment
        // instead.
        if (accountBookNode.getLabelNode().getWonderNoteType() == 0) {
            if (originalBitmap == null) {
                return;
            }
            Bitmap sourceBitmap = originalBitmap;
            // When editing with no filter applied, the entry's existing photo path and attachments
            // are left unchanged.
            if (isEdit && filteredBitmap == null) {

            } else {
                if (filteredBitmap != null) {
                    sourceBitmap = filteredBitmap;
                }

                // A UUID-named JPEG is written to the photo folder and replaces slot 0 of
                // photoPaths, so that list must already hold at least one element.
                String path = SystemUtil.getPhotoFolder() + IOLib.UUID() + ".jpg";
                XxtBitmapUtil.saveBitmapToSD(sourceBitmap, path);
                accountBookNode.getPhotoPaths().set(0, path);
                Attachments attachments = new Attachments();
                Attachment attachment = new Attachment();
                attachment.setPath(path);
                attachments.addAttachment(attachment);
                accountBookNode.setAttachments(attachments);
                // The attachments are stored both as an object and as their JSON text.
                accountBookNode.setAttachment(PinkJSON.toJSON(attachments) + "");
            }
        } else {
            Attachments attachments = new Attachments();
            attachments.addAttachment(accountBookNode.getVideoAtt());
            accountBookNode.setAttachments(attachments);
            accountBookNode.setAttachment(PinkJSON.toJSON(attachments) + "");
        }
    }

    /**
     * 保存标签
     */
    private void saveLabelNode(boolean isEdit, AccountBookNode accountBookNode, ProgressDialog progressDialog) {
        // getXYPercent fills slot 0 with the x value and slot 1 with the y value.
        double[] percents = new double[2];
        view.getLabelOverLayout().getXYPercent(percents);
        accountBookNode.getLabelNode().setLabelX(percents[0]);
        accountBookNode.getLabelNode().setLabelY(percents[1]);
        accountBookNode.getLabelNode().setLabelType(view.getLabelView().getType());
        accountBookNode.setLabel(PinkJSON.toJSON(accountBookNode.getLabelNode()) + "");
        accountBookNode.setBillType(1);
        AccountBookStorage storage = new AccountBookStorage(activity);
        // An edit updates the row and sends event 1010 carrying the node; a new entry is created
        // and event 1011 carries no payload.
        if (isEdit) {
            storage.update(accountBookNode);
            RxBus.getDefault().send(new RxBusEvent(1010, accountBookNode));
        } else {
            storage.create(accountBookNode);
            RxBus.getDefault().send(new RxBusEvent(1011));
        }
        // The activity is finished before the progress dialog is dismissed.
        activity.finish();
        ProgressDialog.dismissProgress(activity, progressDialog);
    }

    @Override
    public View getLabelHintTv() {
        return view.getLabelHintTv();
    }
}
