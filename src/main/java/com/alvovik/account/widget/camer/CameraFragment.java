/*
 * Shows a live camera preview with buttons to go back, switch lens facing, toggle the flash and
 * take a photo. onCreateView builds and wires the view once. The preview starts in onResume or
 * when the fragment is shown again, and stops in onStop or when it is hidden. A captured JPEG
 * arrives in cameraCallback, which writes it on a lazily created background thread and then opens
 * PhotoFilterActivity with the saved path. onDestroy ends that thread after any work already
 * queued on it.
 */
package com.alvovik.account.widget.camer;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.account.R;
import com.alvovik.account.activity.account.wonderful.PhotoFilterActivity;
import com.alvovik.account.base.ui.BaseFragment;
import com.alvovik.account.external.multiimageselector.utils.SystemUtil;
import com.alvovik.account.external.permission.PermissionUtil;
import com.alvovik.account.node.RxBus;
import com.alvovik.account.node.RxBusEvent;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.IOLib;
import com.alvovik.account.util.LogUtil;
import com.google.android.cameraview.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraFragment extends BaseFragment implements View.OnClickListener {
    private CameraView cameraView;
    private ImageView flashImage;
    // flash:0 close ,1:open
    private int flashMode = 0;

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated, and initView and updateViewData run, only on the first call;
        // later calls return the same view, so listeners and the flash icon are not set up twice.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_camera, container, false);
            initView();
            updateViewData();
        }
        super.removeView(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();

        cameraView = (CameraView) rootView.findViewById(R.id.cameraView);
        cameraView.addCallback(cameraCallback);

        rootView.findViewById(R.id.backImg).setOnClickListener(this);
        rootView.findViewById(R.id.reverseImg).setOnClickListener(this);
        flashImage = (ImageView) rootView.findViewById(R.id.flashImg);
        flashImage.setOnClickListener(this);
        rootView.findViewById(R.id.takenPictureImg).setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        super.updateViewData();

        updateFlashIcon();
    }

    @Override
    public void onResume() {
        super.onResume();

        startCamera();
    }

    @Override
    public void onStop() {
        super.onStop();

        cameraView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != backgroundHandler) {
            final Looper looper = backgroundHandler.getLooper();
            // Quitting is posted rather than called directly so picture saves already queued on
            // the thread finish first; the field is cleared so a later capture would build a new
            // thread.
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            });
            backgroundHandler = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hide and show transactions do not pass through onResume or onStop, so the camera is
        // stopped and started here as well.
        if (hidden) {
            cameraView.stop();
        } else {
            startCamera();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                // Going back is left to whoever listens for event 1068 on the bus; nothing here
                // stops the camera or leaves the screen.
                RxBus.getDefault().send(new RxBusEvent(1068));
                break;

            case R.id.reverseImg:
                switchFacing();
                break;
            case R.id.flashImg:
                toggleFlash();
                break;
            case R.id.takenPictureImg:
                AnimatorUtil.clickViewScaleAnimator(v);
                if (null != cameraView) {
                    // The photo is not returned here; CameraView later delivers its bytes to
                    // cameraCallback.onPictureTaken.
                    cameraView.takePicture();
                }
                break;
        }
    }

    private void startCamera() {
        try {
            // The preview starts only when the camera permission check returns true; the read-file
            // check runs whatever that result was. An exception from either check or from starting
            // the camera shows a dialog that points to the permission settings.
            if (PermissionUtil.checkCameraPermission(this, getActivity())) {
                cameraView.start();
            }
            PermissionUtil.checkReadFilePermission(this, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            PermissionUtil.showPermissionSettingDialog(getActivity(), activity.getString(R.string.camera_permission_title), activity.getString(R.string.camera_permission_hint));

        }
    }

    private void toggleFlash() {
        // Flips between 0 and 1, then updates the icon and passes the same value to CameraView as
        // its flash mode.
        if (flashMode == 0) {
            flashMode = 1;
        } else {
            flashMode = 0;
        }
        updateFlashIcon();
        cameraView.setFlash(flashMode);
    }

    private void updateFlashIcon() {
        flashImage.setImageResource(flashMode == 0 ? R.drawable.camera_flash_close : R.drawable.camera_flash_open);
    }

    private void switchFacing() {
        int facing = cameraView.getFacing();
        // Facing 1 becomes 0, and any other value becomes 1, so repeated taps swap between the two
        // facings 0 and 1.
        cameraView.setFacing(facing == 1 ? 0 : 1);
    }

    private Handler backgroundHandler;

    /**
     * Creates one HandlerThread on first use and reuses it, so several quick captures are saved
     * one after another in capture order.
     */
    private Handler getBackgroundHandler() {
        if (null == backgroundHandler) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            super.onPictureTaken(cameraView, data);
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    // save the picture
                    String path = SystemUtil.getPhotoFolder() + IOLib.UUID() + ".jpg";
                    LogUtil.d("nnn", "path=" + path);
                    File file = new File(path);
                    OutputStream os = null;
                    // The filter screen opens only after the whole byte array has been written and
                    // the stream closed; if opening or writing throws, the failure is logged and
                    // the filter screen is not started.
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                        PhotoFilterActivity.startActivity(activity, path);
                    } catch (IOException e) {
                        Log.w(TAG, "Cannot write to " + file, e);
                    } finally {
                        if (null != os) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        }
    };
}
