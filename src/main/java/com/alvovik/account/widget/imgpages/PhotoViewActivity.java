/*
 * Full-screen viewer for a list of image URLs passed in the starting intent, opened at a given
 * index. initData hands the URLs to PImageAdapter, jumps to the start page and keeps a
 * "current/total" counter in step with swipes. The save button asks for storage permission and
 * then downloads the URL of the page being shown. Permission results are forwarded so that flow
 * can finish.
 */
package com.alvovik.account.widget.imgpages;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvovik.account.R;
import com.alvovik.account.base.cache.glide.GlideImageUtils;
import com.alvovik.account.base.ui.BaseActivity;
import com.alvovik.account.external.permission.RequestPremisstionView;
import com.alvovik.account.util.ToastUtil;
import com.alvovik.account.widget.statusbar.BarConfig;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {

    public static final String TAG = PhotoViewActivity.class.getSimpleName();


    private PImageAdapter imageAdapter;
    private PhotoViewPager photoViewPager;
    /**
     * Index of the page shown; it is set from the intent, then by each page selection, and read by
     * the save button.
     */
    private int currentPosition;

    private TextView countText;
    private TextView saveButton;


    private List<String> imageUrls;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which uses the pager and counter text that initView
        // finds.
        ButterKnife.bind(this);
        initView();
        initData();
    }


    @Override
    public BarConfig.PageStyle pageScreenType() {
        return BarConfig.PageStyle.IMAGE_TRANS;
    }


    @Override
    public int getThemeTitlerColor() {
        return 0;
    }

    @Override
    public void initView() {

        photoViewPager = (PhotoViewPager) findViewById(R.id.view_pager_photo);
        countText=(TextView)findViewById(R.id.tv_image_count);
        saveButton=(TextView)findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloads the URL of the page shown once storage is granted; a denial shows a
                // toast.
                RequestPremisstionView.requestPermission(PhotoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104
                        , new RequestPremisstionView.PermisstionCallback() {
                            @Override
                            public void dialogShow() {

                            }

                            @Override
                            public void success() {
                                // Reads currentPosition when the grant arrives, which may be later
                                // than the tap.
                                GlideImageUtils.downLoadImage(imageUrls.get(currentPosition));
                            }

                            @Override
                            public void failed() {
                                ToastUtil.makeToast(PhotoViewActivity.this,"暂无权限,无法保存图片.");
                            }
                        });

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the save waits for the storage permission result.
        RequestPremisstionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        imageUrls = new ArrayList<>();
        // Callers must put a string list under "urls" and may put an int under "currentPosition",
        // which defaults to 0; the list from the intent replaces the empty one created above.
        imageUrls = intent.getStringArrayListExtra("urls");
        currentPosition = intent.getIntExtra("currentPosition", 0);
        imageAdapter=new PImageAdapter(imageUrls,this);
        photoViewPager.setAdapter(imageAdapter);
        // Passing false jumps straight to the page without a scroll animation.
        photoViewPager.setCurrentItem(currentPosition,false);
        // The listener is added only after the jump, so the first counter text is set here;
        // starting at index 2 of 5 shows 3/5.
        countText.setText((currentPosition+1)+"/"+imageUrls.size());

        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Keeps the index that the save button uses in step with the visible page.
                currentPosition=position;
                countText.setText((currentPosition+1)+"/"+imageUrls.size());
            }
        });
    }
}
