/*
 * Lets a loop ask whether work for a given book has been stopped; ChapterLoadTask checks it before
 * each section.
 */
package org.noear.siteder.dao;

import org.noear.siteder.model.Book;

public interface StopChecker {
    boolean isStopped(Book book);
}
