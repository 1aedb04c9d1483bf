package org.noear.siteder.dao;

import common.func.callback.LoopState;

import org.noear.siteder.model.Section;

/**
 * Receives per-chapter progress. PageStopTask always passes status 12 with zeros.
 */
public interface PageUpdater {
    void update(LoopState state, Section chapter, Integer status, Integer value, Integer extra);
}
