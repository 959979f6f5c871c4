/*
 * Pairs a RecyclerView with a separate empty view and shows exactly one of them. An observer on
 * the current adapter recomputes whether there are any items after each full change, insert or
 * remove. setEmptyView and setAdapter may come in either order, since both recompute at once.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * A vertical list that shows its empty view (with tvEmptyTitle, ivEmptyImage and btnEmpty) while
 * its adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only changes that can alter the item count are watched; item updates and moves leave the
     * count as it is.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first keeps a replaced adapter from still toggling the views after the
        // swap.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Does nothing until setEmptyView has been called, so call that first; the empty view must
     * contain tvEmptyTitle and btnEmpty.
     */
    public void setEmptyData(String title, boolean showButton) {
        if (emptyView == null) {
            return;
        }
        ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(title);
        emptyView.findViewById(R.id.btnEmpty).setVisibility(showButton ? VISIBLE : GONE);
    }

    public void setEmptyData(String title, int imageRes, boolean showButton) {
        setEmptyData(title, showButton);
        if (emptyView != null) {
            ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageResource(imageRes);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // A missing adapter counts as empty, so the list stays hidden until an adapter with items
        // is set.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
