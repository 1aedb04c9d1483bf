/*
 * On a tap, passes the url held in the button's tag to the owning LinkCell's callback.
 */
package org.noear.siteder.widget.cell;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private final LinkCell cell;

    private LinkClickListener(LinkCell cell) {
        this.cell = cell;
    }

    public static View.OnClickListener create(LinkCell cell) {
        return new LinkClickListener(cell);
    }

    @Override
    public final void onClick(View v) {
        String url = (String) v.getTag();
        this.cell.callback.run(url);
    }
}
