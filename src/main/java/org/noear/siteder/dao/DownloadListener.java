package org.noear.siteder.dao;

import common.lib.callback.TaskCounter;

import org.noear.siteder.model.Section;
import org.noear.siteder.models.CollectionItem;

/**
 * code 11: waiting for Wi-Fi; code 2: a section's pages progressed (a done, b total), the rows
 * changed; code 1: the task's state changed (a status, b message).
 */
public interface DownloadListener {
    void onChanged(TaskCounter queue, CollectionItem task, Section section, Integer code, Integer a, Integer b);
}
