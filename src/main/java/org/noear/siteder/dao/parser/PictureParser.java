package org.noear.siteder.dao.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import d.a.c_2;
import org.noear.sited.f;
import org.noear.sited.p;
import org.noear.siteder.base.BaseParser;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Chapter;

public class PictureParser extends BaseParser implements f {
    public String name;
    public String logo;
    public String shop;
    public String intro;
    public String buyUrl;

    public final List<Chapter> pictures;
    public String bookId;

    public PictureParser(String bookId){
        this.bookId = bookId;
        pictures = new ArrayList<>();
    }

    @Override
    public final void a(p page) {

    }

    public final void parsePicture(p page, String data) {
        c_2 j = c_2.c(data);

        // Detail fields are taken once, on a detail page while shop is still empty; pictures are
        // appended from every string.
        if (ActionResult.isDetail(page) && TextUtils.isEmpty(shop)) {
            logo = j.b("logo").b();
            name = j.b("name").b();
            shop = j.b("shop").b();
            intro = j.b("intro").b();
            buyUrl = j.b("buyUrl").b();
        }

        for (c_2 j0 : j.b("pictures").i()) {
            // Each picture entry becomes a Chapter tied to this parser's bookId.
            Chapter i1 = new Chapter(bookId, j0.b());

            pictures.add(i1);
        }

    }

    @Override
    public void a(p page, String... ss) {
        if (ss == null || ss.length == 0) {
            return;
        }

        for (String s : ss) {
            parsePicture(page, s);
        }
    }
}
