/*
 * Holds the options for one run of the image selector. The Builder writes the fields directly, and
 * build() hands back that same instance, so calling build() twice returns one shared object. Unset
 * options keep their defaults: camera shown, single mode, edit mode 0, width and height 0, a limit
 * of 1 and no preselected images.
 */
package com.alvovik.account.external.multiimageselector.utils;

import com.alvovik.account.external.multiimageselector.bean.SelectedImages;

import java.util.List;

/**
 * Options for one run of the image selector, made with its Builder. Selected mode 0 picks one
 * image, 1 several (up to maxNum).
 */
public class ImageSelector {
    private boolean showCamera = true;
    private int selectedMode;
    private int editMode;
    private int width;
    private int height;
    private int maxNum = 1;
    private SelectedImages selectedImages;

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    public static class Builder {
        private final ImageSelector selector = new ImageSelector();

        public Builder selectedMode(int selectedMode) {
            selector.selectedMode = selectedMode;
            return this;
        }

        public Builder editMode(int editMode) {
            selector.editMode = editMode;
            return this;
        }

        public Builder maxNum(int maxNum) {
            selector.maxNum = maxNum;
            return this;
        }

        /**
         * The list is wrapped at once, so each path becomes both an original and an edited path of
         * the SelectedImages.
         */
        public Builder selectedImages(List<String> paths) {
            selector.selectedImages = new SelectedImages(paths);
            return this;
        }

        public ImageSelector build() {
            return selector;
        }
    }
}
