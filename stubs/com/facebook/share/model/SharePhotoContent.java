/*
 * Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): pictures to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = new ArrayList<>(builder.photos);
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("photos");
        for (SharePhoto photo : photos) {
            sb.append(' ').append(photo.getBitmap() == null ? "none"
                    : photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight());
        }
        return sb.toString();
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        /**
         * A null photo is stored as well, unlike Facebook's builder, which skips it.
         */
        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
