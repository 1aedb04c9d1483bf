/*
 * Base for the book screens. It holds the book's stored record, its source and a local flag. For a
 * non-local book whose source is known, interceptBack asks the source to confirm leaving.
 */
package org.noear.siteder.controller.site;

import org.noear.siteder.controller.BaseFragment;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;

public class BookBaseFragment extends BaseFragment {
    public BookConfigDao bookRecord;
    public ActionResult bookDetail;

    public boolean isLocal;

    protected final void interceptBack() {
        if (bookDetail != null && !isLocal) {
            bookDetail.confirmLeave(activity,
                    (confirm) -> {
                        // The activity goes back only when the confirm callback answers false.
                        if (!confirm) {
                            activity.onBackPressed();
                        }
                    });
        }
    }
}
