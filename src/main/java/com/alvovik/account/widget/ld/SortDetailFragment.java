/*
 * Shows a category's sub-items in a four-column grid where each group title row spans the full
 * width, and scrolls on request so a chosen row lands at the top. initPresenter sets up the layout
 * manager, adapter and header decoration, then fills the shared items list from the "right"
 * argument. setData starts a jump, and ScrollListener finishes a jump whose target lay below the
 * visible rows, using the shared scrollPending and targetPosition fields. Check events from the
 * decoration reach this fragment's listener.
 */
package com.alvovik.account.widget.ld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.moudle.store.ui.SpecialStoreActivity;

import java.util.ArrayList;
import java.util.List;

public class SortDetailFragment extends SFragment<SortDetailPresenter,String> implements CheckListener {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ItemHeaderDecoration headerDecoration;
    /**
     * Shared by the span lookup, adapter, decoration and click handler, so an index here is an
     * adapter position.
     */
    private List<RightBean> items = new ArrayList<>();
    private ClassifyDetailAdapter adapter;
    private CheckListener listener;
    /**
     * Set only when the target was below the last visible row; the next scroll callback clears it
     * and aligns the target to the top.
     */
    private boolean scrollPending = false;
    private int targetPosition = 0;

    @Override
    protected void initCustomView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
    }

    @Override
    protected void initListener() {
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    @Override
    protected SortDetailPresenter initPresenter() {
        showRightPage(1);
        layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes all 4 spans, so each group starts on a new row; sub-items take one
                // span each, four per row.
                return items.get(position).isTitle() ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyDetailAdapter(mContext, items, new RvListener() {
            @Override
            public void onItemClick(int type, int pos) {
                // Ignores clicks whose holder no longer has an adapter position, which would
                // otherwise index items with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent=new Intent(mContext, SpecialStoreActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("id",items.get(pos).getId());
                bundle.putString("title",items.get(pos).getName());
                bundle.putString("from","cate");
                intent.putExtra("banner",bundle);
                mContext.startActivity(intent);
            }


        });
        recyclerView.setAdapter(adapter);
        headerDecoration = new ItemHeaderDecoration(mContext, items);
        recyclerView.addItemDecoration(headerDecoration);
        // Passes the listener value held at this moment, so setListener must be called before the
        // presenter is created.
        headerDecoration.setCheckListener(listener);
        // Runs after the adapter and decoration exist, because loadData notifies both.
        loadData();

        return new SortDetailPresenter();
    }

    private void loadData() {
        // Expects a SortBean serialized under "right" in the fragment arguments.
        List<SortBean.CategoryOneArrayBean> categorys = ((SortBean)getArguments().getSerializable("right")).categorys;
        for (int i = 0; i < categorys.size(); i++) {
            // Each group adds its title row, then its sub-categories, all tagged with the group
            // index. For example, group A with two subs and group B with one give A, a1, a2, B,
            // b1, tagged 0, 0, 0, 1, 1.
            RightBean rightBean = new RightBean(categorys.get(i).title);//headerItem 分组头部
            rightBean.setTitle(true);
            rightBean.setTitleName(categorys.get(i).title);
            rightBean.setTag(String.valueOf(i));
            items.add(rightBean);
            List<SortBean.CategoryOneArrayBean.SubCategoryBean> sub_categorys = categorys.get(i).sub_category;
            for(int j=0;j<sub_categorys.size();j++){
                RightBean rightBean1 = new RightBean(sub_categorys.get(j).title, sub_categorys.get(j).img_cover,sub_categorys.get(j).id);//headerItem下面的item
                rightBean1.setTag(String.valueOf(i));
                rightBean1.setTitleName(categorys.get(i).title);
                items.add(rightBean1);
            }
        }
        adapter.notifyDataSetChanged();
        headerDecoration.setData(items);
    }

    public void setData(int position) {
        // Stored so the scroll listener can find the target after a jump.
        targetPosition=position;
        // Halts any fling so it does not carry on past the target.
        recyclerView.stopScroll();
        scrollToItem(position);

    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    private void scrollToItem(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        Log.d("first--->",String.valueOf(firstItem));
        Log.d("last--->",String.valueOf(lastItem));
        // Example with rows 10 to 20 visible. Target 5 is at or above the first row, so
        // scrollToPosition puts it at the top. Target 15 is on screen, so the view scrolls by the
        // top of child 5. Target 25 is below the screen; scrollToPosition only brings it into
        // view, so a correction is left pending.
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            Log.d("pos---->",String.valueOf(position)+"VS"+firstItem);
            // Children follow adapter order from the first visible row, so position minus
            // firstItem is the child index.
            int top = recyclerView.getChildAt(position-firstItem).getTop();
            Log.d("top---->",String.valueOf(top));
            recyclerView.scrollBy(0, top);//需要对于要滑动的坐标位置;
        } else {
            recyclerView.scrollToPosition(position);//目标在可见范围之外,先滚动到可见,再由滑动监听修正位置
            scrollPending = true;
        }
    }

    @Override
    public void check(int pos, boolean islook) {
            listener.check(pos,islook);
    }


    @Override
    protected void getData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort_detail;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void refreshView(int request_code, String result) {

    }
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollPending = false;
                // Recomputes the child index after the jump; the bounds check skips the correction
                // if the target is still off screen.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                Log.d("n---->",String.valueOf(n));
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    Log.d("top--->",String.valueOf(top));
                    recyclerView.smoothScrollBy(0, top);//需要对于要滑动的坐标位置;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires after the jump's layout and aligns the target at once with an instant scroll.
            if (scrollPending) {
                scrollPending = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
               if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0, top);//需要对于要滑动的坐标位置;
                }
            }
        }

     }
}
