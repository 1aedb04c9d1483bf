package org.noear.siteder.dao;

import common.lib.callback.BiCallback;
import org.noear.siteder.R;
import org.noear.siteder.dao.db.HistoryDao;
import org.noear.siteder.dao.entity.ActionResult;

/**
 * <pre>
 * 源下载结果回调
 *
 * 参数1：结果为 1 时参数2为源定义文本
 *
 * 回调参数1：成功时为 1，源创建失败为 -3，其它为原结果
 * 回调参数2：成功时为 Source，失败为 null
 * </pre>
 */
final class SourceLoadCallback implements BiCallback<Integer, String> {
    private final boolean addToShelf;
    private final BiCallback callback;

    SourceLoadCallback(boolean addToShelf, BiCallback callback) {
        this.addToShelf = addToShelf;
        this.callback = callback;
    }

    @Override
    public final void run(final Integer code, final String sited) {
        // code is the download result. sited is the downloaded source definition and only matters
        // when the result is 1.

        if (code == 1) {
            // Registering replaces any cached source with the same url. A null result means the
            // source could not be created, which is reported as -3.
            ActionResult source = SourceApi.registerSource(sited, null);
            if (source != null) {
                HistoryDao.addSource(source, sited, addToShelf);
                callback.run(code, source);
            } else {
                callback.run(-3, null);
            }
        } else {
            // Every result other than 1 shows a network error and passes the original result on.
            DialogHelper.showToast(R.string.error_net);
            callback.run(code, null);
        }
    }
}
