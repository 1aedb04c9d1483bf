/*
 * Shows the source's updated books in a grid page of the site home pager. init inflates the
 * layout, adds a layout listener that recomputes the column count on each layout change, picks the
 * cell from the updates node style and routes taps to openSelected. updateAdapter binds
 * pageData.bookItems after the fragment loads home data, unless the node is hidden.
 */
package org.noear.siteder.controller.site;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import org.noear.siteder.Navigator;
import org.noear.siteder.R;
import org.noear.siteder.model.Book;
import org.noear.siteder.model.GridItem;
import org.noear.siteder.controller.adapter.GenericAdapter;
import org.noear.siteder.dao.ThemeManager;
import org.noear.siteder.utils.DensityUtil;
import org.noear.siteder.widget.PageView;
import org.noear.siteder.widget.cell.UpdateCell;
import org.noear.siteder.widget.cell.UpdateImageCell;
import org.noear.siteder.widget.cell.UpdateImageCell2;

public final class UpdatePart extends PageView {
  SiteMainFragment page;
  GenericAdapter<Book> adapter;
  protected GridView gridView;

  public UpdatePart(SiteMainFragment fragment, View titleView) {
    super(fragment);
    this.view = titleView;
  }
  
  static void updateColumns(UpdatePart part) {
    // Gives one column per full 320dp of width, with at least one. For example, if 320dp is 640px,
    // a 1000px width gives 1 column and a 1400px width gives 2.
    int columns = part.getWidth() / DensityUtil.dp2px(320.0F);
    if (columns <= 0)
      columns = 1;
    part.gridView.setNumColumns(columns);
  }
  
  /**
   * Uses the same routing as the hots grid. The id indexes bookItems, and when the engine value is
   * at least 22 and the tag node matches the book url, the book opens as a grid item. Otherwise it
   * opens as a book with the dtype for its url.
   */
  static void openSelected(UpdatePart part, long id) {
    int index = (int)id;
    if (index >= 0) {
      Book book = part.page.pageData.bookItems.get(index);
      if (part.page.source.engine >= 22) {
        if (part.page.source.getTagNode(book.url).isMatch(book.url)) {
          Navigator.openItem(part.page, part.page.source, new GridItem(book.name, book.url));
        } else {
          Navigator.openBook(part.page, book, part.page.source.getBookDtype(book.url));
        } 
      } else {
        Navigator.openBook(part.page, book, part.page.source.getBookDtype(book.url));
      } 
    } 
  }

  
  public final void updateAdapter() {
    if (this.page.source.updatesNode.hidden == false)
      this.gridView.setAdapter(this.adapter.setItems(this.page.pageData.bookItems)); 
  }
  
  @Override
  public final void init(Context context) {
    setContentView(R.layout.part_site_main_update);
    this.page = (SiteMainFragment)this.fragment;
    this.gridView = (GridView)findViewById(R.id.list);
    addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateColumns(this));
    // Style "2" uses UpdateImageCell and "1" uses UpdateImageCell2. Any other value, including
    // null, uses UpdateCell, which is built without the source.
    if ("2".equals(this.page.source.updatesNode.style)) {
      this.adapter = new GenericAdapter<>(() -> new UpdateImageCell(context, this.page.source));
    } else if ("1".equals(this.page.source.updatesNode.style)) {
      this.adapter = new GenericAdapter<>(() -> new UpdateImageCell2(context, this.page.source));
    } else {
      this.adapter = new GenericAdapter<>(() -> new UpdateCell(context));
    } 
    DensityUtil.fitSystemBars(this.gridView, true, ThemeManager.isImmersive());
    this.gridView.setOnItemClickListener((parent, v, position, id) -> openSelected(this, id));
  }
}
