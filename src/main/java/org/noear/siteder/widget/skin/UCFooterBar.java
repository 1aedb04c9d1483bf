/*
 * Builds a footer bar of buttons that callers fetch by id, inflating each one the first time and
 * reusing it afterwards. Every button is kept in views and placed by addItem. Unless setPadLayout
 * has run first, it goes into one of three pad columns by level; afterwards it goes into the phone
 * tool strip instead. The bar starts hidden and becomes visible with its first item. The more
 * button toggles the phone tool strip, and adjustForNavBar adds room for an on-screen navigation
 * bar in large-screen phone mode.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.noear.siteder.AppInfo;
import org.noear.siteder.R;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.utils.ResUtils;

public class UCFooterBar extends LinearLayout {
    public LayoutInflater inflater;

    /**
     * Maps each button id to its view. The getters cast on lookup, so one id must always be used
     * with the same kind of view.
     */
    public Map<Integer, View> views = new HashMap<Integer, View>();

    View phoneView;
    LinearLayout toolView;
    View moreButton;

    View padView;
    LinearLayout leftView;
    LinearLayout centerView;
    LinearLayout rightView;

    //构造
    public UCFooterBar(Context context) {
        super(context);
        init(context);

    }

    public UCFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UCFooterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Bound to the more button's click in init: it shows or hides the tool strip.
     */
    void toggleToolView() {
        if (toolView.getVisibility() == VISIBLE) {
            toolView.setVisibility(GONE);
        } else {
            toolView.setVisibility(VISIBLE);
        }
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.uc_footer_bar, this);

        phoneView = findViewById(R.id.forPhone);
        toolView = findViewById(R.id.toolView);
        moreButton = findViewById(R.id.moreBtn);

        padView = findViewById(R.id.forPad);
        leftView = findViewById(R.id.leftView);
        centerView = findViewById(R.id.centerView);
        rightView = findViewById(R.id.rightView);

        //隐藏
        setVisibility(GONE);

        moreButton.setOnClickListener(v -> toggleToolView());
    }

    /**
     * Image blocks always go to the center column with the wider more-sized width; iconId is used
     * only when the block is first created.
     */
    public final UCBlock getImageBlock(int id, int iconId) {
        UCBlock block = null;

        if (views.containsKey(id)) {
            block = (UCBlock) views.get(id);
        } else {
            block = (UCBlock) inflater.inflate(R.layout.style_footer_imgbtn2, null);
            addItem(2, id, block, true);

            ImageView imgBtn = block.findViewById(R.id.imgView);

            imgBtn.setImageResource(iconId);
        }

        return block;
    }

    /**
     * On reuse, title and buttonLevel are ignored; the block keeps the text and place it got when
     * it was first created.
     */
    public final UCBlockButton getTextButton(int buttonLevel, int buttonId, String title) {
        UCBlockButton block = null;

        if (views.containsKey(buttonId)) {
            block = (UCBlockButton) views.get(buttonId);
        } else {
            block = (UCBlockButton) inflater.inflate(R.layout.style_footer_txtbtn, null);

            block.setText(title);
            block.setTextColor(Color.BLACK);

            addItem(buttonLevel, buttonId, block, false);
        }

        return block;
    }

    /**
     * Like getTextButton, a repeated id returns the existing button without changing its icon or
     * place.
     */
    public final UCButton getIconButton(int buttonLevel, int buttonId, int iconId) {
        UCButton button = null;

        if (views.containsKey(buttonId)) {
            button = (UCButton) views.get(buttonId);
        } else {
            button = (UCButton) inflater.inflate(R.layout.style_footer_imgbtn, null);
            button.setBackgroundResource(iconId);
            addItem(buttonLevel, buttonId, button, false);
        }

        return button;
    }

    /**
     * toolsShown is read only here, so setPadLayout must be called before items are added. Items
     * added earlier stay in the pad columns. Adding the same id twice replaces the map entry but
     * leaves the first view in its parent.
     */
    public final void addItem(int buttonLevel, int buttonId, View button, boolean isMore) {
        setVisibility(VISIBLE);

        views.put(buttonId, button);

        if (toolsShown == false) {
            int margin = DensityUtil.dp2px(5);
            int wideMargin = DensityUtil.dp2px(10);

            LayoutParams lparams = new LayoutParams(isMore ? (int) ResUtils.getDimension(R.dimen.btn2_width_plus) : (int) ResUtils.getDimension(R.dimen.btn_height), (int) ResUtils.getDimension(R.dimen.btn_height));

            // Level 2 (center) gets 10 dp side margins; every other level gets 5 dp.
            if (buttonLevel == 2) {
                lparams.setMargins(wideMargin, 0, wideMargin, 0);
            } else {
                lparams.setMargins(margin, 0, margin, 0);
            }

            // Level 1 goes left, 3 goes right, and any other value goes to the center.
            switch (buttonLevel) {
                case 1:
                    leftView.addView(button, lparams);
                    break;
                case 3:
                    rightView.addView(button, lparams);
                    break;
                default:
                    centerView.addView(button, lparams);
                    break;
            }
        } else {
            // Centers each button in a 50 dp cell: with a 40 dp btn_height the margin is (50 − 40)
            // / 2 = 5 dp on every side.
            int margin = (int) ((DensityUtil.dp2px(50) - ResUtils.getDimension(R.dimen.btn_height)) / 2);

            LayoutParams lparams = new LayoutParams((int) ResUtils.getDimension(R.dimen.btn_height), (int) ResUtils.getDimension(R.dimen.btn_height));
            lparams.setMargins(margin, margin, margin, margin);

            toolView.addView(button, lparams);
        }
    }

    /**
     * Ids never added are skipped silently.
     */
    public final void setItemsVisibility(int visibility, int... idAry) {

        for (int id : idAry) {
            if (views.containsKey(id)) {
                View view = views.get(id);


                view.setVisibility(visibility);
            }
        }
    }


    /**
     * Has effect only in large-screen phone mode. The phone view gets 20 dp margins, and the
     * bottom margin also gets the navigation bar height when the bar is judged to be on screen.
     */
    public final void adjustForNavBar(Context context) {
        if (AppInfo.isLargeScreen() && ThemeManager.isPhoneMode()) {
            int pad = DensityUtil.dp2px(20);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) phoneView.getLayoutParams();

            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            boolean showNavBar;

            // From Lollipop on, an on-screen bar is assumed whenever there is no hardware back
            // key; before that, only when there is neither a menu key nor a back key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showNavBar = !hasBackKey;
            } else {
                showNavBar = !hasMenuKey && !hasBackKey;
            }

            if (showNavBar) {
                rlp.setMargins(pad, pad, pad, DensityUtil.navBarHeight() + pad);
            } else {
                rlp.setMargins(pad, pad, pad, pad);
            }

            phoneView.setLayoutParams(rlp);
        }
    }

    boolean toolsShown = false;

    public void setOnMoreLongClickListener(View.OnLongClickListener listener) {
        moreButton.setOnLongClickListener(listener);
    }

    /**
     * Switches to the phone view and routes later addItem calls into the tool strip. Without force
     * it does this only in phone mode.
     */
    public final void setPadLayout(boolean force) {
        if (ThemeManager.isPhoneMode() || force) {
            toolsShown = true;

            phoneView.setVisibility(VISIBLE);
            padView.setVisibility(GONE);
        }
    }
}
