/*
 * Wraps another RecyclerView adapter so that a list of fixed header views comes before its items
 * and a list of footer views comes after them. Rows run as headers, then the inner adapter's
 * items, then footers. Each inner position is shifted by the header count, both when binding and
 * when the inner adapter's change notifications are relayed through the registered observer.
 * Header and footer rows get negative view types, which onCreateViewHolder maps back to a list
 * index, wrapping the view in a new FrameLayout holder. Lifecycle callbacks for those holders go
 * to the base adapter and all others go to the inner adapter.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import java.util.ArrayList;
import java.util.List;

final class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_VIEW = -1000;
    private static final int TYPE_FOOTER_VIEW = -2000;

    //包装的adapter，即原始的adapter
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    //Header view信息集合
    private List<ExtendRecyclerView.FixedViewInfo> mHeaderViewInfos;

    //Footer view信息集合
    private List<ExtendRecyclerView.FixedViewInfo> mFooterViewInfos;

    //当前adapter所在的recycleview
    protected RecyclerView mOwnerRecyclerView;

    //数据变更的观察
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full refresh carries no positions, so it is passed on as it is.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner position p is row p plus the header count here, so with 2 headers a change at
            // inner position 0 is reported at row 2.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = getHeaderViewsCount();
            // Both ends of the move are shifted by the header count, and notifyItemMoved reports
            // it as a single-item move.
            notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        // Passes null lists, which the full constructor replaces with new empty lists.
        this(null, null, adapter);
    }

    public HeaderAndFooterRecyclerViewAdapter(List<ExtendRecyclerView.FixedViewInfo> headerViews,
                                              List<ExtendRecyclerView.FixedViewInfo> footerViews, RecyclerView.Adapter adapter) {
        // Lists that are passed in are stored by reference, so later adds and removes here also
        // change the caller's lists.
        if (null == headerViews) {
            this.mHeaderViewInfos = new ArrayList<>();
        } else {
            this.mHeaderViewInfos = headerViews;
        }

        if (null == footerViews) {
            this.mFooterViewInfos = new ArrayList<>();
        } else {
            this.mFooterViewInfos = footerViews;
        }
        // setAdapter registers the observer and triggers the first full refresh.
        setAdapter(adapter);
    }
    /**
     * One holder class serves both headers and footers. The lifecycle callbacks use its class to
     * tell these rows apart from inner holders.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Matches by identity rather than equals and removes only the first matching entry, so any
     * duplicates of the same view stay. Returns whether an entry was found.
     */
    private boolean removeFixedViewInfo(View v, List<ExtendRecyclerView.FixedViewInfo> where) {
        boolean res = false;
        int len = where.size();
        for (int i = 0; i < len; ++i){
            if (where.get(i).view == v) {
                where.remove(i);
                res = true;
                break;
            }
        }
        return res;
    }

    //Wrap Header或者Footer
    private View wrapHeaderOrFooter(@NonNull View view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Once attached to a RecyclerView that has a layout manager, the params are converted to
        // that manager's own subclass, such as StaggeredGridLayoutManager.LayoutParams, which
        // onBindViewHolder later sets to full span.
        if (null != mOwnerRecyclerView && null != mOwnerRecyclerView.getLayoutManager()) {
            lp = mOwnerRecyclerView.getLayoutManager().generateLayoutParams(lp);
        }
        // A view can have only one parent, so it is taken out of any earlier wrapper before it
        // goes into the new FrameLayout.
        CJPayBasicUtils.detachFromParent(view);
        FrameLayout bh = new FrameLayout(view.getContext());
        bh.addView(view);
        bh.setLayoutParams(lp);
        return bh;
    }

    public void addFooter(View footer) {
        // A null view throws. The same view may be added more than once, and each add creates its
        // own entry.
        if (null == footer) {
            throw new IllegalArgumentException("footer view is null.");
        }
        this.mFooterViewInfos.add(new ExtendRecyclerView.FixedViewInfo(footer));
        notifyDataSetChanged();
    }

    public void addHeader(View header) {
        if (null == header) {
            throw new IllegalArgumentException("header view is null.");
        }
        this.mHeaderViewInfos.add(new ExtendRecyclerView.FixedViewInfo(header));
        // A new header shifts every later row by one, which is why the whole list is refreshed.
        notifyDataSetChanged();
    }

    public int getFooterViewsCount() {
        return mFooterViewInfos.size();
    }

    //header数量
    public int getHeaderViewsCount() {
        return mHeaderViewInfos.size();
    }

    //总共的Item数量
    @Override
    public int getItemCount() {
        // Rows are headers plus inner items plus footers. For example, 2 headers, 3 items and 1
        // footer give 6 rows, and a missing inner adapter counts as 0 items.
        int headerViews = (null == mHeaderViewInfos || mHeaderViewInfos.size() <= 0) ? 0 : getHeaderViewsCount();
        return headerViews + getFooterViewsCount() + ((null != mInnerAdapter) ? mInnerAdapter.getItemCount() : 0);
    }

    //在这个方法里要针对HeaderView和FooterView设计相对应的ItemViewType，不能和原生adapter相同
    //原生adapter里的ItemViewType必须>=0
    @Override
    public int getItemViewType(int position) {
        int headerViews = (null == mHeaderViewInfos || mHeaderViewInfos.size() <= 0) ? 0 : getHeaderViewsCount();
        int innerCount = (null != this.mInnerAdapter) ? this.mInnerAdapter.getItemCount() : 0;

        //Header类型
        if (position < headerViews) {
            // The header at row i gets type i - 1000, so 2 headers give -1000 and -999. These stay
            // apart from the footer types only while there are fewer than 1000 footers.
            return position - 1000;
        }

        //原生adapter类型
        if (headerViews <= position && position < (headerViews + innerCount)) {
            // Inner types are returned unchanged, so the inner adapter receives its own types in
            // onCreateViewHolder.
            int itemViewType = this.mInnerAdapter.getItemViewType(position - headerViews);

            //保证传递给原生adapter的ItemViewType是有效值
            if (itemViewType < 0) {
                // A negative inner type could collide with the header and footer types.
                throw new IllegalArgumentException("Your adapter's itemViewType must >= 0");
            }
            return itemViewType;
        }

        //Footer类型
        return position - 2000 - headerViews - innerCount;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mInnerAdapter;
    }

    public boolean isFooter(int position) {
        int count = getItemCount();
        // Only the last footer-count rows qualify; with 6 rows and 1 footer, that is row 5 alone.
        return (count - getFooterViewsCount() <= position) && (position < count);
    }

    public boolean isHeader(int position) {
        return position < getHeaderViewsCount();
    }

    //关联RecyclerView
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The owner is stored so that wrapHeaderOrFooter can use its layout manager, and the
        // attach is then forwarded to the inner adapter.
        mOwnerRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
        if (null != mInnerAdapter) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    //绑定页面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no inner adapter nothing is bound, and header and footer rows are not marked full
        // span either.
        if (null != mInnerAdapter) {
            int headerViews = getHeaderViewsCount();
            //原生adapter的情况下，赋值给其onBindViewHolder
            if (position >= headerViews && position < (headerViews + mInnerAdapter.getItemCount())) {
                // The row is shifted back by the header count to give the inner adapter its own
                // position.
                mInnerAdapter.onBindViewHolder(holder, position - headerViews);
            } else {
                //标记item的显示，用于StaggerGrid状态下的HeaderView和FooterView占满一行的情况
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // A header or footer then spans every column of a staggered grid. LayoutParams
                // from other layout managers are left as they are.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
                }
            }
        }
    }

    //绑定列表项
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (null == mInnerAdapter) {
            // The base implementation calls the two-argument onBindViewHolder, which binds nothing
            // when there is no inner adapter.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            int headerViews = getHeaderViewsCount();
            if (position >= headerViews && position < (headerViews + mInnerAdapter.getItemCount())) {
                mInnerAdapter.onBindViewHolder(holder, position - headerViews, payloads);
            } else {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(true);
                }
            }
        }
    }

    //创建页面，Header或者Footer进行Wrap，保证其LayoutParams正确
    //原生adapter则赋值给其onCreateViewHolder创建
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are tested first because they also fall below the header bound. With 2
        // headers and 1 footer, -2000 < 1 - 2000 picks footer 0, while -999 fails that test and
        // passes -999 < 2 - 1000, which picks header 1.
        if (viewType < (getFooterViewsCount() - 2000)) {
            // Each call wraps the stored view in a new FrameLayout, detaching it from whichever
            // wrapper held it before.
            return new HeaderViewHolder(wrapHeaderOrFooter(mFooterViewInfos.get(viewType + 2000).view));
        }
        if (viewType < (getHeaderViewsCount() - 1000)) {
            return new HeaderViewHolder(wrapHeaderOrFooter(mHeaderViewInfos.get(viewType + 1000).view));
        }
        if (null != mInnerAdapter) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Reached only when there is no inner adapter and the type is not a header or footer type.
        return null;
    }


    //解除关联RecyclerView
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Clearing the owner makes wrappers created after detach fall back to plain LayoutParams.
        mOwnerRecyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
        if (null != mInnerAdapter) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Header and footer holders get the base adapter's default. Other holders go to the inner
        // adapter, and false is returned when there is none.
        if (HeaderViewHolder.class.isInstance(holder)) {
            return super.onFailedToRecycleView(holder);
        } else {
            return (null != mInnerAdapter && mInnerAdapter.onFailedToRecycleView(holder));
        }
    }

    //View进入屏幕回调该方法
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Uses the same routing as the detach and recycle callbacks below.
        if (HeaderViewHolder.class.isInstance(holder)) {
            super.onViewAttachedToWindow(holder);
        } else {
            if (null != mInnerAdapter) {
                mInnerAdapter.onViewAttachedToWindow(holder);
            }
        }
    }

    //View离开屏幕调用该方法
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (HeaderViewHolder.class.isInstance(holder)) {
            super.onViewDetachedFromWindow(holder);
        } else {
            if (null != mInnerAdapter) {
                mInnerAdapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    //View回收调用该方法
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (HeaderViewHolder.class.isInstance(holder)) {
            super.onViewRecycled(holder);
        } else {
            if (null != mInnerAdapter) {
                mInnerAdapter.onViewRecycled(holder);
            }
        }
    }

    public boolean removeFooter(View footer) {
        boolean res = false;
        // Returns false for an empty list or a view that is not in it. On success the view is
        // taken out of its FrameLayout wrapper so it can be placed elsewhere, and the list is
        // refreshed.
        if (mFooterViewInfos.size() > 0) {
            res = removeFixedViewInfo(footer, mFooterViewInfos);
            if (res) {
                CJPayBasicUtils.detachFromParent(footer);
                notifyDataSetChanged();
            }
        }
        return res;
    }

    public boolean removeHeader(View header) {
        boolean res = false;
        if (mHeaderViewInfos.size() > 0) {
            res = removeFixedViewInfo(header, mHeaderViewInfos);
            if (res) {
                CJPayBasicUtils.detachFromParent(header);
                notifyDataSetChanged();
            }
        }
        return res;
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (null != mInnerAdapter) {
            // The old adapter is unregistered first so its later changes no longer reach this
            // adapter.
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        this.mInnerAdapter = adapter;
        if (null != mInnerAdapter) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        // Every inner row may differ after the swap, so the whole list is refreshed.
        notifyDataSetChanged();
    }
}
