/*
 * Inflates the bottom control bar for the reader whose navigator is held statically by
 * Section1Activity, and wires its orientation, source and settings buttons to that navigator. The
 * navigator is read once in init, so it must be set before this view is created. If it or its
 * viewSettings is null, no listeners are attached. The orientation toggle writes the new value to
 * the navigator's view settings, to a preference and to the book's saved record, then asks the
 * activity to rotate. The seek bar is left for the activity to hook through setOnProgressChange.
 */
package org.noear.siteder.widget.skin;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import common.core.prefs.PrefsStore;
import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.Section1Activity;
import org.noear.siteder.controller.site.AnnotatedSiteOptionsFragment;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.ReaderSettings;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.SectionNavigator;

public class UCSection1Bar extends LinearLayout {
    public UCSection1Bar(Context context) {
        super(context);
        init(context);
    }

    public UCSection1Bar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public UCSection1Bar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    UCButton screenButton;
    UCButton setButton;
    UCBlock srcButton;

    public SeekBar progressBar;

    public SectionNavigator section;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_section1_bar, this);

        // Captured only once, so later replacement of the static navigator is not seen by this
        // bar.
        this.section = Section1Activity.navigator;

        this.screenButton  = this.findViewById(R.id.screenBtn);
        this.srcButton    = this.findViewById(R.id.srcBtn);
        this.setButton     = this.findViewById(R.id.setBtn);
        this.progressBar   = this.findViewById(R.id.progress);

        if(this.section !=null && this.section.viewSettings != null) {
            // The starting icon matches what switchOrientation sets: screen_v while in landscape
            // and screen_l otherwise.
            if (ReaderSettings.isOrientationLandscape(this.section.viewSettings)) {
                screenButton.setBackgroundResource(R.drawable.screen_v);
            } else {
                screenButton.setBackgroundResource(R.drawable.screen_l);
            }

            screenButton.setOnClickListener(v -> switchOrientation());
            // A long press on the source button leaves through the activity's back handling, while
            // a short press opens the web page.
            srcButton.setOnLongClickListener(v -> goBack());
            srcButton.setOnClickListener(v -> showSource());

            setButton.setOnClickListener(v -> showSettings());
        }
    }

    void switchOrientation() {
        // Flips between the two states. From landscape it stores 1 and requests portrait;
        // otherwise it stores 0 and requests landscape. So in this code 1 means portrait and 0
        // means landscape. The value goes both to the view_orientation preference and, through
        // BookLikeDao.save, to the record under this book's key.
        if (ReaderSettings.isOrientationLandscape(section.viewSettings)) {
            screenButton.setBackgroundResource(R.drawable.screen_l);
            section.viewSettings.orientation = 1;
            PrefsStore.setInt("view_orientation", 1);
            section.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            screenButton.setBackgroundResource(R.drawable.screen_v);
            section.viewSettings.orientation = 0;
            PrefsStore.setInt("view_orientation", 0);
            section.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        BookLikeDao.save(section.bookKey, section.viewSettings);
    }

    boolean goBack() {
        if (section != null && section.activity != null) {
            section.activity.onBackPressed();
        }
        // Returns true so the long press is consumed and no click follows it.
        return true;
    }

    void showSource() {
        // When the current entry cannot show a web page, a toast is shown instead. Otherwise the
        // entry builds the URL from the current chapter's url.
        if (!section.currentEntry().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            String url = section.currentEntry().getWebUrl(section.current.url);
            Navigator.showWeb(section.activity, url);
        }
    }

    void showSettings() {
        // Needs both activity and fragment. The bars and toolbar are hidden first, and then the
        // options fragment is added over frame_layout with the navigator as its settings.
        // addToBackStack lets the back key remove it again.
        if (section != null && section.activity != null && section.fragment != null) {
            section.activity.hideBars();
            section.activity.toolbar.setVisibility(GONE);

            AnnotatedSiteOptionsFragment setFragment = new AnnotatedSiteOptionsFragment();
            setFragment.settings = section;

            FragmentManager fragmentManager = section.fragment.getActivity().getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit,
                        R.animator.fragment_pop_enter, R.animator.fragment_pop_exit);
                transaction.add(R.id.frame_layout, setFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }

            // Full screen is turned off right after commit, and commit itself applies the
            // transaction later.
            section.activity.setFullScreen(false);
        }
    }

    public void setOnProgressChange(SeekBar.OnSeekBarChangeListener listener){
        progressBar.setOnSeekBarChangeListener(listener);
    }
}
