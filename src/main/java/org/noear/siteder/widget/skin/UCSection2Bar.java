/*
 * Bottom bar for the second reader type, bound to the static Section2Activity.navigator that init
 * reads. It switches between an operation panel (source, settings, chapter buttons and a seek bar)
 * and a settings panel for text size, line spacing, margin and four color themes. Each settings
 * button reads a value from Section2Settings, writes it back changed by one step, shows the stored
 * value and asks the activity to refresh. Theme buttons store a theme number from 0 to 3 and
 * refresh the same way. Hiding the whole bar resets it to the operation panel and also hides the
 * activity's title view.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.Section2Activity;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.Section2Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;
import org.noear.siteder.model.Section2Navigator;

public class UCSection2Bar extends LinearLayout {
    public UCSection2Bar(Context context) {
        super(context);
        init(context);
    }

    public UCSection2Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCSection2Bar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    UCButton setButton;
    UCBlock srcButton;
    Button nextButton;
    Button prevButton;
    SeekBar progressBar;
    public int screenHeight;


    View opPanel;

    View setPanel;

    UCBlockButton textSizeAddButton;
    TextView textSizeValue;
    UCBlockButton textSizeSubButton;

    UCBlockButton lineSizeAddButton;
    TextView lineSizeValue;
    UCBlockButton lineSizeSubButton;

    UCBlockButton marginAddButton;
    TextView marginValue;
    UCBlockButton marginSubButton;

    UCBlockButton theme0Button;
    UCBlockButton theme1Button;
    UCBlockButton theme2Button;
    UCBlockButton theme3Button;
    public int screenWidth;

    Section2Navigator section;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_section2_bar, this);

        // init calls section.currentEntry() further down without a null check, so the navigator
        // must be set before this view is inflated.
        this.section = Section2Activity.navigator;

        this.srcButton    = this.findViewById(R.id.srcBtn);
        this.setButton     = this.findViewById(R.id.setBtn);
        this.nextButton    = this.findViewById(R.id.nextBtn);
        this.prevButton    = this.findViewById(R.id.prevBtn);
        this.progressBar   = this.findViewById(R.id.progress);

        this.opPanel   = this.findViewById(R.id.opPanel);

        this.setPanel          = this.findViewById(R.id.setPanel);
        this.textSizeAddButton  = this.findViewById(R.id.textSizeAdd);
        this.textSizeValue      = this.findViewById(R.id.textSizeVal);
        this.textSizeSubButton  = this.findViewById(R.id.textSizeSub);


        this.lineSizeAddButton  = this.findViewById(R.id.lineSizeAdd);
        this.lineSizeValue      = this.findViewById(R.id.lineSizeVal);
        this.lineSizeSubButton  = this.findViewById(R.id.lineSizeSub);

        this.marginAddButton   = this.findViewById(R.id.marginAdd);
        this.marginValue       = this.findViewById(R.id.marginVal);
        this.marginSubButton   = this.findViewById(R.id.marginSub);

        this.theme0Button   = this.findViewById(R.id.theme0Btn);
        this.theme1Button   = this.findViewById(R.id.theme1Btn);
        this.theme2Button   = this.findViewById(R.id.theme2Btn);
        this.theme3Button   = this.findViewById(R.id.theme3Btn);

        srcButton.setOnLongClickListener(v -> goBack());
        srcButton.setOnClickListener(v -> showSource());


        setButton.setOnClickListener(v -> toggleSetPanel());

        // The next button steps the navigator by -1 and the previous button by +1.
        nextButton.setOnClickListener(v -> moveSection(-1));

        prevButton.setOnClickListener(v -> moveSection(1));

        // Entries with showNav false hide both chapter buttons, while the seek bar and the other
        // buttons stay.
        if(section.currentEntry().showNav==false){
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns each stored number into display text.
        textSizeValue.setText("" + Section2Settings.getTextSize());
        lineSizeValue.setText("" + Section2Settings.getLineSize());
        marginValue.setText("" + Section2Settings.getMargin());

        textSizeAddButton.setOnClickListener(v -> {
            // Each handler shows the value read back from Section2Settings, not the one it
            // computed, so the label matches whatever the setter actually stored. Text size and
            // margin move by 1 and line spacing by 0.1, with no bounds checked here.
            Section2Settings.setTextSize(Section2Settings.getTextSize() + 1);
            textSizeValue.setText("" + Section2Settings.getTextSize());
            section.activity.refresh();
        });
        textSizeSubButton.setOnClickListener(v -> {
            Section2Settings.setTextSize(Section2Settings.getTextSize() - 1);
            textSizeValue.setText("" + Section2Settings.getTextSize());
            section.activity.refresh();
        });

        lineSizeAddButton.setOnClickListener(v -> {
            Section2Settings.setLineSize(Section2Settings.getLineSize() + 0.1F);
            lineSizeValue.setText("" + Section2Settings.getLineSize());
            section.activity.refresh();
        });
        lineSizeSubButton.setOnClickListener(v -> {
            Section2Settings.setLineSize(Section2Settings.getLineSize() - 0.1F);
            lineSizeValue.setText("" + Section2Settings.getLineSize());
            section.activity.refresh();
        });

        marginAddButton.setOnClickListener(v -> {
            Section2Settings.setMargin(Section2Settings.getMargin() + 1);
            marginValue.setText("" + Section2Settings.getMargin());
            section.activity.refresh();
        });
        marginSubButton.setOnClickListener(v -> {
            Section2Settings.setMargin(Section2Settings.getMargin() - 1);
            marginValue.setText("" + Section2Settings.getMargin());
            section.activity.refresh();
        });

        theme0Button.setOnClickListener(v -> selectTheme(0));
        theme1Button.setOnClickListener(v -> selectTheme(1));
        theme2Button.setOnClickListener(v -> selectTheme(2));
        theme3Button.setOnClickListener(v -> selectTheme(3));

        // Theme 0 is previewed in the app's current theme colors, while themes 1 to 3 use fixed
        // color pairs from Section2Settings. Each pair is split between the button's normalColor
        // field and its text color.
        theme0Button.normalColor = ThemeManager.current().backgroundColor;
        theme0Button.setTextColor(ThemeManager.current().textColor);

        theme1Button.normalColor = Section2Settings.beigeColor;
        theme1Button.setTextColor(Section2Settings.brownText);

        theme2Button.normalColor = Section2Settings.darkBrownText;
        theme2Button.setTextColor(Section2Settings.grayText);

        theme3Button.normalColor = Section2Settings.mintColor;
        theme3Button.setTextColor(Section2Settings.charcoalColor);
    }

    boolean goBack() {
        if (section != null && section.activity != null) {
            section.activity.onBackPressed();
        }
        return true;
    }

    void showSource() {
        if (!section.currentEntry().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            String url = section.currentEntry().getWebUrl(section.current.url);
            Navigator.showWeb(section.activity, url);
        }
    }

    void toggleSetPanel() {
        if (section != null && section.activity != null) {
            // The settings panel replaces the operation panel. The activity's left bar is hidden
            // while settings are open and shown again when they close.
            if (setPanel.getVisibility() == GONE) {
                setPanel.setVisibility(VISIBLE);
                opPanel.setVisibility(GONE);
                section.activity.leftBar.setVisibility(GONE);
            } else {
                setPanel.setVisibility(GONE);
                opPanel.setVisibility(VISIBLE);
                section.activity.leftBar.setVisibility(VISIBLE);
            }
        }
    }

    void moveSection(int step) {
        // When the navigator cannot move, only a toast is shown. On success, the new chapter's url
        // is saved as the book's progress with position 0 before loadData reloads the content.
        if (section.moveSection(step)) {
            BookLikeDao.saveProgress(section.bookKey, section.current.url, 0);
            section.activity.loadData();
        } else {
            DialogHelper.showToast(R.string.hint_content_nomore);
        }
    }

    void selectTheme(int theme) {
        Section2Settings.setTheme(theme);
        section.activity.refresh();
    }

    /**
     * Max is set before progress because SeekBar clamps progress to its current max. Setting pos
     * first against an older, smaller max would cut it down.
     */
    public final void setProgressRange(int max, int pos){
        progressBar.setMax(max);

        progressBar.setProgress(pos);
    }

    public void setOnProgressChange(SeekBar.OnSeekBarChangeListener listener) {
        progressBar.setOnSeekBarChangeListener(listener);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Hiding closes the settings panel, so the bar reopens on the operation panel. Any other
        // visibility, including INVISIBLE, shows the title view.
        if (visibility == GONE) {
            setPanel.setVisibility(GONE);
            opPanel.setVisibility(VISIBLE);

            section.activity.titleView.setVisibility(GONE);
        }else{
            section.activity.titleView.setVisibility(VISIBLE);
        }
    }
}
