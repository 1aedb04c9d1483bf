/*
 * A text field view that inflates uc_edittext into itself and keeps its EditText and scan button,
 * exposing the typed text and the hint.
 */
package org.noear.siteder.widget.skin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.noear.siteder.R;
import org.noear.siteder.utils.EventBus;

public final class UCEditTextField extends FrameLayout {

  /**
   * EventBus key for this view; only a non-empty value makes onDetachedFromWindow unregister it.
   */
  private String key = null;
  private EditText editText;
  private Button scanButton;
  
  public UCEditTextField(Context context) {
    super(context);
    
    ((LayoutInflater)context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
    .inflate(R.layout.uc_edittext, this);
    
    this.editText = findViewById(R.id.txtField);
    this.scanButton = findViewById(R.id.scanBtn);
  }
  
  public final String getText() {
    // Converts the editable content to a plain String snapshot, so later edits do not change the
    // returned value.
    return this.editText.getText().toString();
  }
  
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // TextUtils.isEmpty treats both null and "" as empty, so the default null key skips
    // unregistering.
    if (!TextUtils.isEmpty(this.key)) {
      EventBus.unregister(this.key, this);
    }
  }
  
  public final void setHint(String hint) {
    this.editText.setHint(hint);
  }
}
