/*
 * Stands in for DiscreteScrollView (com.yarolegovich): a horizontal RecyclerView with a current item;
 * scrollToPosition and smoothScrollToPosition (a swipe) make another item current and tell the
 * OnItemChangedListeners. Item transformers and timings are accepted and not applied.
 */
package com.yarolegovich.discretescrollview.transform;

public interface DiscreteScrollItemTransformer {
}
