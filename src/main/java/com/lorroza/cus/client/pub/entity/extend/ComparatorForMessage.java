package com.lorroza.cus.client.pub.entity.extend;

import java.util.Comparator;

/**
 *聊天消息按时间升序排序
 */
public class ComparatorForMessage implements Comparator<Messages> {
    @Override
    public int compare(Messages arg0, Messages arg1) {
        // Compares the time strings by String.compareTo, so the order is lexical, not numeric.
        // Equal times yield 0.
        return arg0.getTime().compareTo(arg1.getTime());
    }

}
