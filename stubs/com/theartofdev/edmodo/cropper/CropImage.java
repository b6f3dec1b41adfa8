package com.theartofdev.edmodo.cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the image cropper's entry class, which is not served; only its result is used.
 */
public final class CropImage {
    private CropImage() {
    }

    /**
     * Holds only the cropped URI, unlike the library's result, which also carries the original
     * URI, error, crop rectangle and rotation.
     */
    public static class ActivityResult implements Parcelable {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
