/*
 * Click handler for a node's content line in the site dialog. It first tries to open the node's
 * link through SiteInfoDialog.openLink. If nothing was opened, it copies the node's content to the
 * clipboard and shows a copy toast instead.
 */
package org.noear.siteder.dao.entity;

import android.view.View;

import org.noear.sited.Node;
import org.noear.siteder.R;
import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.utils.ClipboardHelper;

final class ItemClickListener implements View.OnClickListener {
    private final BaseFragment controller;
    private final Node item;

    private ItemClickListener(BaseFragment controller, Node item) {
        this.controller = controller;
        this.item = item;
    }

    public static View.OnClickListener create(BaseFragment controller, Node item) {
        return new ItemClickListener(controller, item);
    }

    @Override
    public final void onClick(View v) {
        // openLink returns false only for a null or empty link, so copying happens only for items
        // without a link.
        if (!SiteInfoDialog.openLink(controller,item.link)) {
            ClipboardHelper.copy(item.content);
            DialogHelper.showToast(R.string.state_copy);
        }
    }
}
