/*
 * Text row for a book update: the title joins the name and the newest section, and the time shows
 * updateTime in the theme's secondary colour.
 */
package org.noear.siteder.widget.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.noear.siteder.R;
import org.noear.siteder.model.Book;
import org.noear.siteder.dao.ThemeManager;

public final class UpdateCell extends BaseCell {
    TextView title ;
    TextView time ;

    public UpdateCell(Context context) {
        super(context, R.layout.cell_main_update);

        title = findView(R.id.title);
        time = findView(R.id.time);
    }

    @Override
    public final void bind(Object obj, int position) {
        Book item = (Book)obj;
        if (TextUtils.isEmpty(item.newSection)) {
            title.setText(item.name);
        }else {
            // Section text without '[' is wrapped in brackets, so name A with section 12 gives "A
            // [12]". Text that already holds '[' is appended after a single space.
            if(item.newSection.indexOf('[')<0) {
                title.setText(item.name + " [" + item.newSection + "]");
            }else{
                title.setText(item.name + " " + item.newSection);
            }
        }
        time.setText(item.updateTime);
        time.setTextColor(ThemeManager.current().subTextColor);
    }
}
