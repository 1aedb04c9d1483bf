/*
 * Starts playback from the footer's play button. It plays the current section, or the first one
 * when there is none, and does nothing until at least one section is loaded.
 */
package org.noear.siteder.controller.site;

import android.view.View;

import org.noear.siteder.Navigator;
import org.noear.siteder.model.Section;

final class PlayClickListener implements View.OnClickListener {
    private final BookDetailFragment fragment;

    private PlayClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(BookDetailFragment fragment) {
        return new PlayClickListener(fragment);
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.bookState != null && this.fragment.bookState.getSectionCount() != 0) {
            Section currentSection = null;

            // A negative current index means no section has been played yet.
            if (this.fragment.bookState.currentIndex >= 0) {
                currentSection = this.fragment.bookState
                        .getSection(this.fragment.bookState
                                .getCurrentPosition());
            }

            // Without a current section, play starts with the first one the list shows and scrolls
            // to it.
            if (currentSection == null) {
                currentSection = this.fragment.bookState.getSections().get(0);
                this.fragment.listView.setSelection(0);
            }

            Navigator.play(fragment,
                    this.fragment.bookDetail,
                    this.fragment.bookState,
                    currentSection);
        }
    }
}
