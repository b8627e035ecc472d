/*
 * Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): the share dialog. Nothing
 * reaches Facebook; what would be shown is written to the log under TAG. The feed takes link
 * content only, and a photo share needs a bitmap in every photo.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    public static final String TAG = "FacebookShare";

    public enum Mode { AUTOMATIC, FEED }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent content) {
        return canShow(content, Mode.AUTOMATIC);
    }

    public boolean canShow(ShareContent content, Mode mode) {
        if (content instanceof ShareLinkContent) {
            return true;
        }
        if (mode == Mode.FEED || !(content instanceof SharePhotoContent)) {
            return false;
        }
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return true;
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        if (canShow(content, mode)) {
            Log.i(TAG, "show " + mode + " " + content + " from " + activity.getLocalClassName());
        }
    }
}
