/*
 * Long-press handler that copies a node's content to the clipboard and shows a copy toast.
 */
package org.noear.siteder.dao.entity;

import android.view.View;

import org.noear.sited.Node;
import org.noear.siteder.R;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ClipboardHelper;

final class ItemLongClickListener implements View.OnLongClickListener {
    private final Node item;

    private ItemLongClickListener(Node item) {
        this.item = item;
    }

    public static View.OnLongClickListener create(Node item) {
        return new ItemLongClickListener(item);
    }

    @Override
    public final boolean onLongClick(View v) {
        ClipboardHelper.copy(item.content);
        DialogHelper.showToast(R.string.state_copy);
        // Returning true marks the long press as consumed, so Android does not also fire the
        // view's click listener on release.
        return true;
    }
}
