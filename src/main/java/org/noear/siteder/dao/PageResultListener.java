/*
 * Callback contract that reports a section together with a status and two integer values.
 */
package org.noear.siteder.dao;

import org.noear.siteder.model.Section;

public interface PageResultListener {
    void onChapter(Section section, Integer status, Integer value, Integer extra);
}
