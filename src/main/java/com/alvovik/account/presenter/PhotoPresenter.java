/*
 * Backs an image picker that loads device images from MediaStore through a loader, drops entries
 * whose file is missing or empty, and groups them by parent directory. getImageList starts the
 * all-images loader; the callback builds the image list and, on the first non-empty load only, the
 * shared folders list, then sends the images to the view. showFolderList shows that folders list
 * in a popup; picking a folder sends its images to the view, sets the title text and swaps the
 * title arrow back when the popup closes.
 */
package com.alvovik.account.presenter;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvovik.account.R;
import com.alvovik.account.external.multiimageselector.bean.Folder;
import com.alvovik.account.external.multiimageselector.bean.Image;
import com.alvovik.account.external.multiimageselector.utils.ImageLoadUtil;
import com.alvovik.account.presenter.contract.PhotoContract;
import com.alvovik.account.widget.recycleview.manage.WrapContentLinLayoutManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPresenter implements PhotoContract.IPhotoPresenter {
    private static final int LOADER_ALL=0;
    private static final int LOADER_FOLDER=1;
    private FragmentActivity activity;
    private PhotoContract.IPhotoView view;
    /**
     * Bounds are set here because setCompoundDrawables draws a drawable only at its bounds.
     */
    private Drawable arrowDown, arrowUp;
    /**
     * Once true, later loader deliveries still refresh the image list but no longer add to
     * folders, so folders are not duplicated.
     */
    private  boolean loaded=false;
    private ArrayList<Folder> folders=new ArrayList<>();
    public PhotoPresenter(FragmentActivity activity,PhotoContract.IPhotoView view){
        this.activity=activity;
        this.view=view;
        arrowDown = activity.getResources().getDrawable(R.drawable.arrow_down_black);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        arrowUp = activity.getResources().getDrawable(R.drawable.arrow_up_black);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());

    }
    @Override
    public void getImageList() {
        // initLoader reuses a running loader with this id instead of starting a new query.
        activity.getSupportLoaderManager().initLoader(LOADER_ALL, null, loaderCallbacks);
    }

    @Override
    public void showFolderList(View dropDownView, final TextView nameTv) {
        View contentView = View.inflate(activity, R.layout.popup_photo_folder, null);
        RecyclerView recyclerView=(RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinLayoutManage(activity));
        // The adapter shows the shared folders list, which stays empty until the first non-empty
        // load.
        FolderAdapter folderAdapter=new FolderAdapter(folders);
        recyclerView.setAdapter(folderAdapter);
        final PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nameTv.setCompoundDrawables(null, null, arrowDown, null);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // After the first load, position 0 is the "all" folder that handleCursor inserts.
                Folder folder = folders.get(position);
                PhotoPresenter.this.view.updateImageList(folder.images);
                nameTv.setText(folder.name);
                popupWindow.dismiss();
            }
        });
        // Focus, outside touch and a background drawable together let a tap outside close the
        // popup, which fires onDismiss and restores the down arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(dropDownView);
        nameTv.setCompoundDrawables(null, null, arrowUp, null);
    }
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Column order matters: index 0 is the file path, 1 the display name and 2 the date added
        // used for sorting.
        private final String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            // Both queries sort newest first; the folder query matches any path containing the
            // given text, so "DCIM" becomes "%DCIM%". Any other id returns null.
            if (id == LOADER_ALL) {
                cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, null, null, columns[2] + " DESC");
            }else if (id==LOADER_FOLDER){
                String path = args.getString("path");
                cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, columns[0]+" like ?", new String[]{"%"+path+"%"}, columns[2] + " DESC");
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            handleCursor(loader,data);
        }

        public void handleCursor(Loader<Cursor> loader,Cursor cursor){
            if (cursor == null) {
                return;
            }
            List<Image> momoImages=new ArrayList<>();
            // An empty cursor sends nothing to the view and leaves loaded false.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                    // In a do-while, continue jumps to moveToNext, so skipped rows still advance
                    // the cursor.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    if (file.length() == 0) {
                        continue;
                    }
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                    long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[2]));
                    Image image = new Image(path, name, dateTime);
                    momoImages.add(image);
                    // contains and indexOf go through Folder's equals; because rows arrive newest
                    // first, each folder's cover is its newest image.
                    if (!loaded){
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        Folder folder=new Folder();
                        folder.name = folderFile.getName();
                        folder.path = folderFile.getAbsolutePath();
                        folder.cover =image;
                        if (!folders.contains(folder)) {
                            List<Image> images = new ArrayList<>();
                            images.add(image);
                            folder.images = images;
                            folders.add(folder);
                        } else {
                            Folder tempFolder = folders.get(folders.indexOf(folder));
                            tempFolder.images.add(image);
                        }
                    }
                } while (cursor.moveToNext());
                // The "all" folder shares the same list that is sent to the view and is placed
                // first; its cover is the newest image.
                if (!loaded && momoImages.size()!=0){
                    Folder folder=new Folder();
                    folder.name = activity.getResources().getString(R.string.photo_all);
                    if (momoImages.size()!=0){
                        folder.cover=momoImages.get(0);
                    }
                    folder.images = momoImages;
                    folders.add(0,folder);
                }
                loaded=true;
                view.updateImageList(momoImages);
            }
        }
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    /**
     * Each row shows a folder's cover and its name followed by the image count in brackets.
     */
    private class FolderAdapter extends BaseQuickAdapter<Folder,BaseViewHolder>{

        public FolderAdapter(List<Folder> data) {
            super(R.layout.item_photo_folder, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Folder item) {
            bindFolder(helper, item);
        }
        protected void bindFolder(BaseViewHolder helper, Folder item) {
            // Every folder built in handleCursor gets a cover, so cover is non-null here.
            ImageLoadUtil.load(activity,item.cover.path,(ImageView) helper.getView(R.id.coverImg),R.drawable.photo_example);
            helper.setText(R.id.nameTv, item.name + "(" + item.images.size() + ")");
        }
    }
}
