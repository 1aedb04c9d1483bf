/*
 * Settings and action bar for Book6Activity, which must be the context it is inflated with,
 * because init casts the context to that activity. It has the same panel switching and text size,
 * line spacing, margin and theme controls as the section 2 bar. Here values go to Section6Settings
 * and refreshes go straight to the activity. It adds a like button whose state field mirrors
 * BookLikeDao for the static Book6Activity.bookData, set from it at start. There are no chapter
 * buttons or seek bar, and setVisibility leaves any title view alone.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.controller.site.Book6Activity;
import org.noear.siteder.dao.DialogHelper;
import org.noear.siteder.dao.Section6Settings;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.dao.db.BookLikeDao;

public class UCSection6Bar extends LinearLayout {
    public UCSection6Bar(Context context) {
        super(context);
        init(context);
    }

    public UCSection6Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCSection6Bar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    UCButton setButton;
    public UCButton likeButton;
    UCBlock srcButton;
    public int screenHeight;

    Book6Activity activity;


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

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_section6_bar, this);

        // The cast throws ClassCastException if this view is inflated with any other context.
        this.activity = (Book6Activity) context;

        this.srcButton    = this.findViewById(R.id.srcBtn);
        this.setButton     = this.findViewById(R.id.setBtn);
        this.likeButton    = this.findViewById(R.id.likeBtn);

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

        // Only the liked case is set here. An unliked book keeps the button's default state and
        // drawable, and toggleLike treats any state other than 0 as liked.
        if(BookLikeDao.isLiked(Book6Activity.bookData)) {
            this.likeButton.state = 1;
            this.likeButton.setBackgroundResource(R.drawable.liked);
        }

        // Unlike the section bars, the source button here has no long-press action.
        srcButton.setOnClickListener(v -> showSource());
        setButton.setOnClickListener(v -> toggleSetPanel());
        likeButton.setOnClickListener(v -> toggleLike());

        textSizeValue.setText("" + Section6Settings.getTextSize());
        lineSizeValue.setText("" + Section6Settings.getLineSize());
        marginValue.setText("" + Section6Settings.getMargin());

        textSizeAddButton.setOnClickListener(v -> {
            // Each handler shows the value read back from Section6Settings after setting it, so
            // the label shows what was actually stored. Text size and margin step by 1 and line
            // spacing by 0.1, with no bounds checked here.
            Section6Settings.setTextSize(Section6Settings.getTextSize() + 1);
            textSizeValue.setText("" + Section6Settings.getTextSize());
            activity.refresh();
        });
        textSizeSubButton.setOnClickListener(v -> {
            Section6Settings.setTextSize(Section6Settings.getTextSize() - 1);
            textSizeValue.setText("" + Section6Settings.getTextSize());
            activity.refresh();
        });

        lineSizeAddButton.setOnClickListener(v -> {
            Section6Settings.setLineSize(Section6Settings.getLineSize() + 0.1F);
            lineSizeValue.setText("" + Section6Settings.getLineSize());
            activity.refresh();
        });
        lineSizeSubButton.setOnClickListener(v -> {
            Section6Settings.setLineSize(Section6Settings.getLineSize() - 0.1F);
            lineSizeValue.setText("" + Section6Settings.getLineSize());
            activity.refresh();
        });

        marginAddButton.setOnClickListener(v -> {
            Section6Settings.setMargin(Section6Settings.getMargin() + 1);
            marginValue.setText("" + Section6Settings.getMargin());
            activity.refresh();
        });
        marginSubButton.setOnClickListener(v -> {
            Section6Settings.setMargin(Section6Settings.getMargin() - 1);
            marginValue.setText("" + Section6Settings.getMargin());
            activity.refresh();
        });

        theme0Button.setOnClickListener(v -> selectTheme(0));
        theme1Button.setOnClickListener(v -> selectTheme(1));
        theme2Button.setOnClickListener(v -> selectTheme(2));
        theme3Button.setOnClickListener(v -> selectTheme(3));

        // Theme 0 is previewed in the app's current theme colors, and themes 1 to 3 use fixed
        // color pairs from Section6Settings.
        theme0Button.normalColor = ThemeManager.current().backgroundColor;
        theme0Button.setTextColor(ThemeManager.current().textColor);

        theme1Button.normalColor = Section6Settings.beigeColor;
        theme1Button.setTextColor(Section6Settings.brownText);

        theme2Button.normalColor = Section6Settings.darkBrownText;
        theme2Button.setTextColor(Section6Settings.grayText);

        theme3Button.normalColor = Section6Settings.mintColor;
        theme3Button.setTextColor(Section6Settings.charcoalColor);
    }

    void showSource() {
        // The web URL is built from the activity's detail and the book's own url, not from a
        // chapter.
        if (!activity.getDetail().showWeb()) {
            DialogHelper.showToast(R.string.hint_addin_no_s);
        } else {
            String url = activity.getDetail().getWebUrl(Book6Activity.bookData.url);
            Navigator.showWeb(activity, url);
        }
    }

    void toggleSetPanel() {
        if (activity != null) {
            if (setPanel.getVisibility() == GONE) {
                setPanel.setVisibility(VISIBLE);
                opPanel.setVisibility(GONE);
            } else {
                setPanel.setVisibility(GONE);
                opPanel.setVisibility(VISIBLE);
            }
        }
    }

    void toggleLike() {
        if (likeButton.state == 0) {
            // Liking needs bookPages to be loaded, and otherwise the click does nothing. Unliking
            // works at any time.
            if (activity.bookPages != null) {
                // The book is recorded together with the activity's addin. Only then do the button
                // state and icon switch to liked.
                BookLikeDao.addLike(Book6Activity.bookData, activity.addin, false);
                likeButton.state = 1;
                likeButton.setBackgroundResource(R.drawable.liked);
            }
        } else {
            BookLikeDao.removeLike(Book6Activity.bookData);
            likeButton.state = 0;
            likeButton.setBackgroundResource(R.drawable.like);
        }
    }

    void selectTheme(int theme) {
        Section6Settings.setTheme(theme);
        activity.refresh();
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Hiding the bar closes the settings panel, so it reopens on the operation panel.
        if(visibility == GONE) {
            setPanel.setVisibility(GONE);
            opPanel.setVisibility(VISIBLE);
        }
    }
}
