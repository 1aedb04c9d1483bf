/*
 * Check button handler that runs a check on the collection list shown on the current page of the
 * liked pager.
 */
package org.noear.siteder.controller.fragment;

import android.view.View;

final class CheckButtonListener implements View.OnClickListener {
    final LikedFragment owner;

    CheckButtonListener(LikedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Pager index 0 to 3 becomes 1 to 4 and picks listOne to listFour; any other index does
        // nothing.
        switch (this.owner.pager.getCurrentItem() + 1) {
            case 1:
                this.owner.listOne.runCheck(this.owner.store);
                return;
            case 2:
                this.owner.listTwo.runCheck(this.owner.store);
                return;
            case 3:
                this.owner.listThree.runCheck(this.owner.store);
                return;
            case 4:
                this.owner.listFour.runCheck(this.owner.store);
                return;
            default:
                return;
        }
    }
}
