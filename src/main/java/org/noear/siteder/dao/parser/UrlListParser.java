package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.model.PlayableSource;

public class UrlListParser extends BaseParser implements f {
    public String title;
    public String logo;

    public final List<PlayableSource> urls;

    public UrlListParser() {
        urls = new ArrayList<>();
    }

    public final int getCount() {
        return urls.size();
    }

    /**
     * Throws IndexOutOfBoundsException for idx outside 0 to getCount() - 1.
     */
    public final PlayableSource getUrl(int idx) {
        return urls.get(idx);
    }

    @Override
    public final void a(p page) {
    }

    @Override
    public void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        String[] arr;

        c_2 j0;

        for (String s : ss) {
            // Strings starting with { or [ are read through c_2; anything else is a ';'-separated
            // list of addresses.
            if (s.startsWith("{") || s.startsWith("[")) {
                j0 = c_2.c(s);
                c_2 list = j0;

                // In this case entries come from the "list" key, and title and logo are set only
                // while title is still empty.
                if (j0.g()) {
                    list = j0.b("list").i();

                    if (TextUtils.isEmpty(title)) {
                        title = j0.b("name").b();
                        logo = j0.b("logo").b();
                    }
                }

                for (c_2 item : list) {
                    urls.add(new PlayableSource(item.b("url").b(),
                            item.b("type").b(),
                            item.b("mime").b(),
                            item.b("logo").b()));
                }
            } else {
                arr = s.split(";");
                for (String u : arr) {
                    // Parts of 6 characters or fewer are dropped, including the empty ones left by
                    // ";;" or a trailing ';'.
                    if (u.length() > 6) {
                        urls.add(new PlayableSource(u));
                    }
                }
            }
        }
    }
}
