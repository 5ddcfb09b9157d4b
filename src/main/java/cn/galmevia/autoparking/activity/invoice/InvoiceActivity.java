/*
 * Shows an invoice screen with a horizontally scrolling row of tabs above an expandable list of
 * groups, each holding selectable child rows, plus a history link and a commit button that open
 * other screens. onCreate binds the views, then initView fills the list with local sample data and
 * builds the tabs. The tabs and the list share no state: a tab click only restyles the tabs and
 * scrolls the row. The list adapter reads dataset through parentList, and each checkbox click
 * flips a flag on a bean and calls notifyDataSetChanged so every visible row is rebound.
 */
package cn.galmevia.autoparking.activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.bean.InvoiceChildBean;
import cn.galmevia.autoparking.bean.InvoiceParentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceActivity extends BaseActivity {

    @Bind(R.id.act_invoice_horSv)
    HorizontalScrollView horSv;
    @Bind(R.id.act_invoice_tabContainer)
    LinearLayout tabContainer;
    @Bind(R.id.act_invoice_elv)
    ExpandableListView expandLv;

    @Bind(R.id.act_invoice_historyLayout)
    LinearLayout historyLayout;
    @Bind(R.id.act_invoice_commitBtn)
    TextView commitBtn;

    private MyExpandableListViewAdapter adapter;
    /**
     * Holds each tab's label view in creation order, so index i here is tab i in setCurrentTab.
     */
    private List<TextView> tabTextViewList = new ArrayList<>();
    /**
     * The number of labels sets how many tabs initTabView creates.
     */
    private String[] tabList = {
            "京A11111",
            "京A22222",
            "京A33333",
            "京A44444",
            "京A55555",
            "京A66666",
    };

    /**
     * Maps each group bean to its children. The adapter finds a group's children by looking up the
     * bean at that index in parentList, so both must hold the same bean instances and stay in
     * step.
     */
    private Map<InvoiceParentBean,List<InvoiceChildBean>> dataset = new HashMap<>();
    /**
     * Gives the groups their display order, which the map does not keep.
     */
    private List<InvoiceParentBean> parentList = new ArrayList<>();
    private List<InvoiceChildBean> childrenList1 = new ArrayList<>();
    private List<InvoiceChildBean> childrenList2 = new ArrayList<>();
    private List<InvoiceChildBean> childrenList3 = new ArrayList<>();


    public static Intent newIntent(Context context){
        return new Intent(context, InvoiceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Views must be bound before initView, which uses the bound fields at once.
        ButterKnife.bind(this);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true,"我的发票");
        // initialData also attaches the adapter, so the list has content before the tab row is
        // built.
        initialData();
        initTabView();

        historyLayout.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_invoice_historyLayout:
                startActivity(InvoiceHistoryActivity.newIntent(this));
                break;
            case R.id.act_invoice_commitBtn:
                commit();
                break;
            default:
                break;
        }
    }

    private void initTabView() {
        // Starts from an empty container so that its child count matches tabList.length in the
        // sizing loop below.
        tabContainer.removeAllViews();

        for(int i=0;i<tabList.length;i++){
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            View view = View.inflate(this, R.layout.item_tab_invoice, null);
            LinearLayout tabLayout = (LinearLayout) view.findViewById(R.id.item_tab_invoice_layout);
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });

            TextView textView = (TextView) view.findViewById(R.id.item_tab_invoice_tv);
            textView.setText(tabList[i]);

            tabContainer.addView(view);
            // Keeps the label view paired with the tab just added, for styling in setCurrentTab.
            tabTextViewList.add(textView);
        }

        // Sizing happens after adding because addView supplies the layout params an inflate with
        // no parent lacks. Each tab gets a third of the window width, so three tabs fill the
        // screen and any more scroll.
        for(int i=0;i<tabContainer.getChildCount();i++){
            LinearLayout layout = (LinearLayout) tabContainer.getChildAt(i);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            linearParams.width = getWinWidth()/3;
            layout.setLayoutParams(linearParams);
        }

        // Highlights the first tab so that one tab is selected once the row is built.
        setCurrentTab(0);
    }

    /**
     * Gives the tab at position a filled background with white text, gives every other tab the
     * outlined style with blue text, then scrolls the row.
     */
    public void setCurrentTab(int position){
        for(int i = 0;i<tabTextViewList.size();i++){
            TextView tv = tabTextViewList.get(i);
            if(i == position){
                tv.setBackgroundResource(R.drawable.corner_bg_blue_normal);
                tv.setTextColor(getResources().getColor(R.color.white));
            }else{
                tv.setBackgroundResource(R.drawable.corner_edge_blue_normal);
                tv.setTextColor(getResources().getColor(R.color.blue));
            }
        }

        // Scrolls so the tab before the selected one starts at the left edge, which puts the
        // selected tab in the middle of three visible slots. With a window 1080 wide, position 3
        // scrolls to 2 × 360 = 720; for position 0 the target is -360.
        horSv.smoothScrollTo((position-1)*(getWinWidth()/3), 0);
    }

    private void commit(){
        startActivity(InvoiceAddActivity.newIntent(this));
    }

    /**
     * Builds three sample groups with two children each, all unchosen, then attaches the adapter.
     */
    private void initialData(){
        for(int i=1;i<4;i++){
            InvoiceParentBean bean = new InvoiceParentBean();
            bean.setChoosed(false);
            // This is string concatenation, not addition, so for i = 1 the name ends in "11".
            bean.setName("停车场 "+i+i);
            parentList.add(bean);
        }

        for(int i=1;i<3;i++){
            InvoiceChildBean bean = new InvoiceChildBean();
            bean.setChoosed(false);
            // Child names extend their group's name the same way, so the second child of the first
            // group ends in "1122".
            bean.setName(parentList.get(0).getName()+i+i);
            childrenList1.add(bean);
        }

        for(int i=1;i<3;i++){
            InvoiceChildBean bean = new InvoiceChildBean();
            bean.setChoosed(false);
            bean.setName(parentList.get(1).getName()+i+i);
            childrenList2.add(bean);
        }

        for(int i=1;i<3;i++){
            InvoiceChildBean bean = new InvoiceChildBean();
            bean.setChoosed(false);
            bean.setName(parentList.get(2).getName()+i+i);
            childrenList3.add(bean);
        }

        // The keys are the same bean objects stored in parentList, which the adapter relies on for
        // its lookups.
        dataset.put(parentList.get(0),childrenList1);
        dataset.put(parentList.get(1),childrenList2);
        dataset.put(parentList.get(2),childrenList3);

        adapter = new MyExpandableListViewAdapter();
        expandLv.setAdapter(adapter);
        // Removes the default expand arrow; getGroupView rotates its own icon instead.
        expandLv.setGroupIndicator(null);
        expandLv.setChildDivider(new ColorDrawable(getResources().getColor(R.color.gray_f3)));
    }

    /**
     * Group positions index parentList, and child positions then index that group's child list in
     * dataset.
     */
    private class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int parentPos, int childPos) {
            // Both positions are plain list indexes, so an out-of-range value throws.
            return dataset.get(parentList.get(parentPos)).get(childPos);
        }

        @Override
        public int getGroupCount() {
            return dataset.size();
        }

        @Override
        public int getChildrenCount(int parentPos) {
            return dataset.get(parentList.get(parentPos)).size();
        }

        @Override
        public Object getGroup(int parentPos) {
            return dataset.get(parentList.get(parentPos));
        }

        @Override
        public long getGroupId(int parentPos) {
            // Ids are just positions, and hasStableIds returns false, so ids are not kept across
            // data changes.
            return parentPos;
        }

        @Override
        public long getChildId(int parentPos, int childPos) {
            return childPos;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int parentPos, boolean isExpanded, View view, ViewGroup viewGroup) {
            // Inflates only when no recycled view is passed in; a reused view is fully rebound
            // below, including its click listener.
            if(view==null){
                LayoutInflater layoutInflater= (LayoutInflater) InvoiceActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                view=layoutInflater.inflate(R.layout.item_invoice_parent,null);
            }
            // Layout ids serve as tag keys, and a child key of -1 marks this view as a group row
            // rather than a child row.
            view.setTag(R.layout.item_invoice_parent,parentPos);
            view.setTag(R.layout.item_invoice_child,-1);

            TextView text = (TextView) view.findViewById(R.id.item_invoice_parent_tv);
            text.setText(parentList.get(parentPos).getName());

            ImageView moreIv = (ImageView) view.findViewById(R.id.item_invoice_parent_moreIv);
            // The arrow turns 90 degrees while the group is expanded.
            moreIv.setRotation(isExpanded?90:0);

            ImageView chooseIv = (ImageView) view.findViewById(R.id.item_invoice_parent_chooseIv);
            chooseIv.setImageResource(parentList.get(parentPos).isChoosed()?R.drawable.register_on:R.drawable.register_off);

            chooseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips only the group's own flag, and its children keep theirs.
                    // notifyDataSetChanged then redraws every row so the icon updates.
                    parentList.get(parentPos).setChoosed(!parentList.get(parentPos).isChoosed());
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        @Override
        public View getChildView(final int parentPos, final int childPos, boolean isLastChild, View view, ViewGroup viewGroup) {
            if(view==null){
                LayoutInflater layoutInflater= (LayoutInflater) InvoiceActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                view=layoutInflater.inflate(R.layout.item_invoice_child,null);
            }
            // Records both positions of this child row under the same keys the group row uses.
            view.setTag(R.layout.item_invoice_parent,parentPos);
            view.setTag(R.layout.item_invoice_child,childPos);

            ImageView imageView = (ImageView) view.findViewById(R.id.item_invoice_child_iv);
            TextView text = (TextView) view.findViewById(R.id.item_invoice_child_tv);

            imageView.setImageResource(dataset.get(parentList.get(parentPos)).get(childPos).isChoosed()?R.drawable.register_on:R.drawable.register_off);
            text.setText(dataset.get(parentList.get(parentPos)).get(childPos).getName());

            // Tapping anywhere on the row, not just the icon, toggles the child's chosen flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataset.get(parentList.get(parentPos)).get(childPos).setChoosed(!dataset.get(parentList.get(parentPos)).get(childPos).isChoosed());
                    adapter.notifyDataSetChanged();
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int parentPos, int childPos) {
            return true;
        }
    }
}
