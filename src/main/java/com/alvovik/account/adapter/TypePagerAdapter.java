/*
 * Pages the type picker: NodeUtil.getGridTypeNode splits the account types into per-page lists of
 * SelectTypeNode, and each page is a grid backed by its own TypeBaseAdapter. Selection lives in
 * the isSelect flags of those shared lists. A grid item click flips the flags and reports the
 * chosen AccountTypeNode to the OptionTypeListener, while a cell's root click comes back through
 * onTypeClickListener and regroups the data via updateGrid. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged recreates each page from gridNodes. setIndicaor must
 * be called before any setParams, since the ViewPager is used there without a null check.
 */
package com.alvovik.account.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alvovik.account.R;
import com.alvovik.account.intface.CommonListener;
import com.alvovik.account.node.SelectTypeNode;
import com.alvovik.account.node.db.AccountTypeNode;
import com.alvovik.account.util.AnimatorUtil;
import com.alvovik.account.util.type.NodeUtil;
import com.alvovik.account.view.AnimalGridView;
import com.alvovik.account.view.pageIndicator.RoundCornerIndicaor;

import java.util.List;

public class TypePagerAdapter extends PagerAdapter implements CommonListener.OptionTypeAdapterListener {
    private Activity activity;

    private List<AccountTypeNode> accountTypes;
    /**
     * One inner list per page; each is handed by reference to that page's TypeBaseAdapter, so flag
     * changes made here show in the grid.
     */
    private List<List<SelectTypeNode>> gridNodes;


    private RoundCornerIndicaor indicator;
    private ViewPager viewPager;
    private CommonListener.OptionTypeListener optionTypeListener;
    private AnimalGridView.ItemClickLocationListener itemClickListener;

    public TypePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setIndicaor(RoundCornerIndicaor indicator, ViewPager pager) {
        this.indicator = indicator;
        this.viewPager = pager;
    }

    public void setParams(List<AccountTypeNode> accountTypes) {
        setParams(accountTypes, 0);
    }

    public void setParams(List<AccountTypeNode> accountTypes, int currentPager) {
        this.accountTypes = accountTypes;
        // Grouping uses currentPager with position 0; a currentPager of -1 also moves the pager to
        // the last page below, e.g. to item 2 when there are 3 pages.
        gridNodes = NodeUtil.getGridTypeNode(accountTypes, currentPager, 0);

        notifyDataSetChanged();

        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }

        if (gridNodes != null) {
            if (currentPager == -1) {
                viewPager.setCurrentItem(gridNodes.size() - 1);
            }

            //限制不滚动
            if (gridNodes.size() <=1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the page holding typeNode: the first match on each page is marked selected, and
     * selectPager ends at the last page with a match. With no match, the first node of the first
     * page is selected, which needs at least one non-empty page.
     */
    public void setParams(List<AccountTypeNode> accountTypes, AccountTypeNode typeNode) {
        if (typeNode == null) {
            setParams(accountTypes, 0);
            return;
        }

        this.accountTypes = accountTypes;
        gridNodes = NodeUtil.getGridTypeNode(accountTypes);

        //选中当前
        int selectPager = 0;
        boolean findSame = false;
        if (gridNodes != null) {
            for (int i = 0; i < gridNodes.size(); i++) {
                List<SelectTypeNode> nodes = this.gridNodes.get(i);

                for (SelectTypeNode node : nodes) {
                    if (typeNode.getIdentifier().equals(node.typeNode.getIdentifier())) {
                        node.isSelect = true;
                        selectPager = i;
                        findSame = true;
                        break;
                    }
                }
            }
            if (!findSame) {
                gridNodes.get(0).get(0).isSelect = true;
            }
        }

        // The pager learns the new page count before setCurrentItem is called.
        notifyDataSetChanged();

        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }

        viewPager.setCurrentItem(selectPager);

        if (gridNodes != null) {
            //限制不滚动
            if (gridNodes.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOptionTypeListener(CommonListener.OptionTypeListener l) {
        this.optionTypeListener = l;
    }

    public void setOnCreateImageViewListener(AnimalGridView.ItemClickLocationListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getCount() {
        return gridNodes == null ? 0 : gridNodes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_add_bill_type, null);

        AnimalGridView gridView = view.findViewById(R.id.gridview);


        TypeBaseAdapter adapter = new TypeBaseAdapter(activity);
        adapter.setOptionTypeListener(optionTypeListener);
        adapter.setOptionTypeAdapterListener(this);

        gridView.setOnCreateImageViewListener(itemClickListener);


        gridView.setAdapter(adapter);
        adapter.setPager(position);
        adapter.setParams(gridNodes.get(position));

        gridView.setParms(gridNodes.get(position));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (optionTypeListener != null) {
                    //选中效果
                    View imageView = view.findViewById(R.id.type_icon);
                    AnimatorUtil.clickTypeItemAnimator(imageView, null);

                    //只选中点击项
                    for (int a = 0; a < gridNodes.get(position).size(); a++) {
                        if (a == i) {
                            gridNodes.get(position).get(a).isSelect = true;
                        } else {
                            gridNodes.get(position).get(a).isSelect = false;
                        }
                    }

                    // With POSITION_NONE this rebuilds every page, so the new flags appear.
                    notifyDataSetChanged();
                    optionTypeListener.onTypeClickListener(gridNodes.get(position).get(i).typeNode);
                }
            }
        });
        // The page's view is both the added child and the key object returned, matching the
        // identity test in isViewFromObject.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Swaps in a fresh grouping for the given page and cell, replacing the lists whose flags were
     * set before.
     */
    private void updateGrid(int pager, int position) {
        gridNodes = NodeUtil.getGridTypeNode(accountTypes, pager, position);
        notifyDataSetChanged();
    }


    @Override
    public boolean isViewFromObject(android.view.View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void onTypeClickListener(int pager, int position) {
        updateGrid(pager, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and re-create each page on every data change instead of keeping
        // the old views.
        return POSITION_NONE;
    }
}
