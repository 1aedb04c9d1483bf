package org.noear.siteder.controller.site;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.route.Router;
import org.noear.siteder.model.BookDetail;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.db.BookConfigDao;
import org.noear.siteder.dao.entity.ActionResult;
import org.noear.siteder.model.Episode;
import org.noear.siteder.model.Section;
import org.noear.siteder.utils.ClipboardHelper;

final class SiteBookItemClickListener implements AdapterView.OnItemClickListener {
    private final SiteBookDetailFragment owner;

    private SiteBookItemClickListener(SiteBookDetailFragment owner) {
        this.owner = owner;
    }

    public static AdapterView.OnItemClickListener create(SiteBookDetailFragment owner) {
        return new SiteBookItemClickListener(owner);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Episode episode = owner.loader.get(position);
        if(!TextUtils.isEmpty(episode.url)) {
            if(episode.url.indexOf("://")>0){
                if(episode.url.startsWith("sited://")){
                    Router.open(owner, episode.url);
                }else{
                    // Non-internal links always open as URLs. Internal links open as a section of
                    // this book unless the source matches them as web links.
                    if(episode.internal) {
                        ActionResult addin = owner.addin;
                        BookConfigDao book = owner.bookInfo;

                        if(addin.matchLink(episode.url).isWebLink) {
                            Navigator.openUrl((Activity) owner.activity, episode.url);
                        }else{
                            // The section's name is the episode content. The book detail wraps the
                            // current source and book.
                            Section section = new Section();
                            section.url = episode.url;
                            section.name = episode.content;

                            BookDetail bookDetail = new BookDetail(addin, book);
                            bookDetail.setSection(section);

                            Navigator.openSection(owner, addin, bookDetail, section);
                        }
                    }else{
                        Navigator.openUrl((Activity) owner.activity, episode.url);
                    }
                }
            }else{
                // plain text: copy it to the clipboard
                ClipboardHelper.copy(episode.content);
                DialogHelper.showToast(R.string.state_copy);
            }
        }
    }
}
