/*
 * Click handler that passes a node's link to SiteInfoDialog.openLink and ignores the result. A
 * node with a null or empty link therefore does nothing when tapped, with no copy fallback.
 */
package org.noear.siteder.dao.entity;

import android.view.View;

import org.noear.sited.Node;
import org.noear.siteder.controller.BaseFragment;

final class ItemLinkClickListener implements View.OnClickListener {
    private final BaseFragment controller;
    private final Node item;

    private ItemLinkClickListener(BaseFragment controller, Node item) {
        this.controller = controller;
        this.item = item;
    }

    public static View.OnClickListener create(BaseFragment controller, Node item) {
        return new ItemLinkClickListener(controller, item);
    }

    @Override
    public final void onClick(View v) {
        SiteInfoDialog.openLink(controller,item.link);
    }
}
