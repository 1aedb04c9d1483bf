package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.model.Episode;

public class ChapterParser extends BaseParser implements f {
    public String name;
    public String logo;
    public final List<Episode> items = new ArrayList<>();
    public final String bookId;

    public ChapterParser(String bookId) {
        this.bookId = bookId;
    }

    public final Episode getItem(int idx) {
        return items.get(idx);
    }

    public final void clearItems() {
        items.clear();
    }

    @Override
    public final void a(p page) {
    }

    @Override
    public void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            c_2 j0 = c_2.c(s);
            c_2 js = null;

            // In this case entries come from the "list" key, and name and logo are set only while
            // name is still empty.
            if (j0.g()) {
                js = j0.b("list").i();

                if (TextUtils.isEmpty(name)) {
                    name = j0.b("name").b();
                    logo = j0.b("logo").b();
                }
            } else {
                js = j0;
            }

            // idx restarts for each string. With l == 2, items [A,B] plus batch [X,Y] give
            // [X,Y,A,B], and a later batch [Z] then gives [Z,X,Y,A,B].
            int idx = 0;
            for (c_2 j : js) {
                // Keys are read in constructor order; the b, i, u and ss values become true only
                // when above zero.
                Episode i1 = new Episode(bookId,
                        j.b("d").b(),
                        j.b("t").a(),
                        j.b("c").b(),
                        j.b("b").a() > 0,
                        j.b("i").a() > 0,
                        j.b("u").a() > 0,
                        j.b("w").a(),
                        j.b("h").a(),
                        j.b("url").b(),
                        j.b("ss").a() > 0);

                if (page.l == 2) { //l==2 时，本批数据按顺序插到已有项之前
                    items.add(idx, i1);
                    idx++;
                } else {
                    items.add(i1);
                }
            }
        }
    }

    public final int getItemCount() {
        return items.size();
    }
}
