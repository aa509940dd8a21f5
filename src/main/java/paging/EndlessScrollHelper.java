/*
 * Wraps a row adapter in one that adds a trailing footer view, and watches scrolling on the same
 * RecyclerView to request further pages. The scroll listener and the public methods share two
 * fields: a page counter and a loading flag. A request sets the flag and advances the page, and
 * only loadMoreComplete clears the flag, so a caller that skips it after any onLoadMore, even a
 * failed or empty one, gets no more requests.
 */
package paging;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an adapter's rows followed by a footer row, and asks for the next page when the user
 * scrolls down to the footer. Page 1 is the caller's own; the helper asks for page 2, 3 and so
 * on, one at a time: after each ask it waits for loadMoreComplete().
 */
public class EndlessScrollHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    // Apart from the view types of the wrapped adapter.
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView recyclerView;
    private final View footer;
    private OnLoadMoreListener listener;
    /**
     * Starts at 1, so the first request asks for page 2.
     */
    private int page = 1;
    private boolean loading;

    private EndlessScrollHelper(RecyclerView recyclerView, View footer) {
        this.recyclerView = recyclerView;
        this.footer = footer;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Needs the LinearLayoutManager that the caller sets before attach.
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Fires only when scrolling down, with no load pending and a listener set, and
                // when the last visible position is the last adapter position, which is the
                // footer. With 10 rows the wrapper holds 11 items, so this fires when position 10
                // becomes visible.
                if (dy > 0 && !loading && listener != null
                        && manager.findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
                    loading = true;
                    // The counter is incremented before the call and never decreased or reset, so
                    // each request asks for the page after the previous one.
                    page++;
                    listener.onLoadMore(page);
                }
            }
        });
    }

    public static EndlessScrollHelper attach(RecyclerView recyclerView, View footer) {
        return new EndlessScrollHelper(recyclerView, footer);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void setAdapter(final RecyclerView.Adapter<RecyclerView.ViewHolder> rows) {
        final RecyclerView.Adapter<RecyclerView.ViewHolder> withFooter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The extra item is the footer, which is present even when there are no rows, so
                // an empty list still has a count of 1.
                return rows.getItemCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The footer sits at the index equal to the row count. With 10 rows it is at
                // position 10, and rows keep their own view types.
                return position == rows.getItemCount() ? FOOTER_TYPE : rows.getItemViewType(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == FOOTER_TYPE) {
                    // ViewHolder is abstract, hence the empty subclass. Every footer holder wraps
                    // the same footer view, which works because only one footer position exists.
                    return new RecyclerView.ViewHolder(footer) {
                    };
                }
                return rows.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer is never bound, so its content is whatever the caller sets directly
                // on the footer view.
                if (position < rows.getItemCount()) {
                    rows.onBindViewHolder(holder, position);
                }
            }
        };
        // Only whole-set changes are relayed, so the row adapter must call notifyDataSetChanged
        // for the wrapper and its footer to update.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                withFooter.notifyDataSetChanged();
            }
        });
        // The wrapper, not rows, is installed, so the count that the scroll listener compares
        // against includes the footer.
        recyclerView.setAdapter(withFooter);
    }
}
