// Stand-in for CameraView (com.google.android.cameraview.CameraView, Google sample): a camera preview view. A device
// stand-in: this host has no camera, so nothing is previewed and takePicture() delivers no picture.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing;
    private int flash;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the camera: there is none here, so the view stays blank. */
    public void start() {
    }

    public void stop() {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** No camera is open, so no picture is taken and no callback is told. */
    public void takePicture() {
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public abstract static class Callback {
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
