/*
 * Adapts the platform InputContentInfo to ContentInfoSource by forwarding each accessor to the
 * held instance. unwrap returns that instance itself.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoImpl implements ContentInfoSource {
    public final InputContentInfo info;

    /**
     * Builds a new platform InputContentInfo from a content URI, a description and a link URI.
     */
    public InputContentInfoImpl(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.info = new InputContentInfo(uri, clipDescription, uri2);
    }

    /**
     * Casts an existing object, so anything other than an InputContentInfo throws
     * ClassCastException here.
     */
    public InputContentInfoImpl(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final Object unwrap() {
        return this.info;
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }
}
