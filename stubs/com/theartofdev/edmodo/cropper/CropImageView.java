package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper's view, which is not served; only its guideline modes are used.
 */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
