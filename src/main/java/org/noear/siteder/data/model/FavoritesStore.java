/*
 * Sorts favourite books into four lists by kind, newest first. Static helpers find an entry by url
 * to remove it or to clear its new flag.
 */
package org.noear.siteder.data.model;

import org.noear.siteder.model.BookModel;

import java.util.ArrayList;
import java.util.List;

public class FavoritesStore {
    public List<BookModel> pictureBooks = new ArrayList<>();
    public List<BookModel> textBooks = new ArrayList<>();
    public List<BookModel> mediaBooks = new ArrayList<>();
    public List<BookModel> otherBooks = new ArrayList<>();

    // 按书的类型分组：1 图片，2 文字，3 影音，4 其它
    public int add(BookModel item) {
        // The return value is the group, not the kind. Kinds 1, 4 and 5 give 1, kinds 2 and 6 give
        // 2, kinds 3 and 7 give 3, and any other kind, 0 included, gives 4. Example: kind 5 goes
        // to the front of pictureBooks and returns 1.
        switch (item.kind) {
            case 1:
            case 4:
            case 5:
                pictureBooks.add(0, item);
                return 1;
            case 2:
            case 6:
                textBooks.add(0, item);
                return 2;
            case 3:
            case 7:
                mediaBooks.add(0, item);
                return 3;
            default:
                otherBooks.add(0, item);
                return 4;
        }
    }

    /**
     * Only the first entry with that url is removed. A null url throws on equals.
     */
    public static boolean remove(List<BookModel> list, String url) {
        for (int i = 0; i < list.size(); i++) {
            if (url.equals(list.get(i).url)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears isNew on the first match only, and reports whether one was found.
     */
    public static boolean resetNew(List<BookModel> list, String url) {
        for (BookModel item : list) {
            if (url.equals(item.url)) {
                item.isNew = false;
                return true;
            }
        }
        return false;
    }
}
