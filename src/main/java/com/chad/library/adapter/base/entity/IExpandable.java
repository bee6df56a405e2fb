/*
 * Describes an item that can expand, with a nesting level, child items and an open or closed flag.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    int getLevel();

    List<T> getSubItems();

    boolean isExpanded();

    void setExpanded(boolean b);
}
