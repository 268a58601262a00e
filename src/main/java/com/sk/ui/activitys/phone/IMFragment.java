/*
 * Hosts the communication tab: a four-page ViewPager (chats, organisation, friends, advanced
 * groups) with tappable labels and an underline that slides to the selected tab. onCreateView
 * measures the screen first, then wires the labels, then the pager, so the page listener finds the
 * underline geometry and the label array ready. currIndex is the shared selected-page index. The
 * page listener updates it, the labels and the underline follow it, and the search bar uses it to
 * pick organisation search or global search. The title bar's create-group button opens
 * ContactSelectActivity.
 */
package com.sk.ui.activitys.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.common.TreeNode;
import com.sk.customize.R;
import com.sk.org.SKOrg;
import com.sk.ui.views.phone.SKHeadTitleBar;

import java.util.ArrayList;

public class IMFragment extends ModuleListFragment {
    private ImageView ivBottomLine;
    /**
     * Index of the selected pager page, which is also the label coloured as selected.
     */
    private int currIndex = 0;
    /**
     * Left inset of the underline inside each tab, a quarter of a tab width.
     */
    private int offset = 0;

    /**
     * Width of one tab share: screen width divided by num.
     */
    private int position_gap;
    private int position_two;
    private int position_three;
    private LinearLayout globalSearch;
    /**
     * Pager index of the OrgFragment page, which sits second in fragmentsList.
     */
    private int POSITION_ORG=1;

    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private TextView[] tabTextViews;
    /**
     * Used only to divide the screen width for the underline, one share per pager tab.
     */
    public static final int num = 4;
    private IMFragmentPagerAdapter adapter;

    private ChatFragment home1;
    private OrgFragment home2;
    private FriendsFragment home3;
    private AdavancedGroupFragment home4;

    private SKHeadTitleBar titlebar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View imMainView = inflater.inflate(R.layout.im_activity, null);
        InitWidth(imMainView);
        InitTextView(imMainView);
        InitViewPager(imMainView);
        initTitleBar(imMainView);


        // Marks the starting label as selected; later changes go through onPageSelected.
        tabTextViews[currIndex].setTextColor(getResources().getColor(R.color.skmaincolor)); // TAB自定义,Tab_1初始为选中状态
        return  imMainView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void InitTextView(View parentView){
        // The array is reused if it already exists, so a recreated view only rebinds its four
        // slots.
        if (tabTextViews == null)
            tabTextViews = new TextView[4];

        tabTextViews[0] = (TextView) parentView.findViewById(R.id.tv_tab_1);
        // Each label click moves the pager to its index; the page listener then recolours the
        // labels and moves the underline.
        tabTextViews[0].setOnClickListener(new MyOnClickListener(0));

        tabTextViews[1] = (TextView) parentView.findViewById(R.id.tv_tab_2);
        tabTextViews[1].setOnClickListener(new MyOnClickListener(1));

        tabTextViews[2] = (TextView) parentView.findViewById(R.id.tv_tab_3);
        tabTextViews[2].setOnClickListener(new MyOnClickListener(2));

        tabTextViews[3] = (TextView) parentView.findViewById(R.id.tv_tab_4);
        tabTextViews[3].setOnClickListener(new MyOnClickListener(3));

        globalSearch=(LinearLayout)parentView.findViewById(R.id.global_search);
        globalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The organisation page opens organisation search; every other page opens global
                // search.
                if(currIndex == POSITION_ORG) {
                    Intent intent = new Intent(getActivity(), OrgSearchActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), GlobalSearchActivity.class);
                    startActivity(intent);
                }
            }
        });

    }



    private void InitViewPager(View parentView){
        // A reused list is emptied, so a recreated view gets four fresh fragments instead of
        // eight.
        if(fragmentsList != null)
            fragmentsList.clear();
        else
            fragmentsList = new ArrayList<Fragment>();

        home1 = new ChatFragment();
        home3 = new FriendsFragment();
        home2 = new OrgFragment();
        home4=new AdavancedGroupFragment();

        // Insertion order fixes the page indices: 0 chats, 1 organisation, 2 friends, 3 advanced
        // groups. POSITION_ORG and the tab labels rely on this order.
        fragmentsList.add(home1);
        fragmentsList.add(home2);
        fragmentsList.add(home3);
        fragmentsList.add(home4);

        mPager = (ViewPager) parentView.findViewById(R.id.pager);
        // Uses the child fragment manager, since these pages are nested inside this fragment.
        adapter = new IMFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 4 keeps all four pages alive, so switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(4);
        mPager.setCurrentItem(currIndex);
    }


    private void InitWidth(View parentView) {
        ivBottomLine = (ImageView) parentView.findViewById(R.id.iv_bottom_line);

        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // With a 1080 px wide screen and num 4: gap = 270 and offset = 67, so page 0 starts at 67
        // and page 1 at 337.
        offset = (screenW / num) / 4;
        position_gap = screenW / num;

        //设置动画
        TranslateAnimation animation = new TranslateAnimation(getPageBottomPositionAt(1), offset, 0, 0);
        // The underline slides from the page 1 slot to offset, the page 0 slot; with fill-after it
        // rests there, matching a currIndex of 0.
        animation.setFillAfter(true);/* True:图片停在动画结束位置 */
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
    }

    /**
     * 根据当前页数获取页脚标底的起始位置
     */
    private int getPageBottomPositionAt(int page_num) {
        // For page 2 at 1080 px wide: 67 + 270 * 2 = 607.
        int ret = offset + position_gap * page_num;

        // Depends only on offset and position_gap, so InitWidth must have run first.
        return ret;
    }

    /**
     * Moves the underline and the selected colour from the old page to the new one.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0){

        }
        public void onPageScrolled(int arg0, float arg1, int arg2){
        }
        public void onPageSelected(int newIndex) {
            // The old index is read before currIndex changes, since the old label's colour and the
            // animation start both come from it. From page 0 to page 2 at 1080 px, the underline
            // slides from 67 to 607.
            int oldCurrentindex = currIndex;

            tabTextViews[oldCurrentindex].setTextColor(getResources().getColor(R.color.black)); // TAB自定义

            Animation animation = new TranslateAnimation(getPageBottomPositionAt(oldCurrentindex), getPageBottomPositionAt(newIndex), 0, 0);
            currIndex = newIndex;

            tabTextViews[currIndex].setTextColor(getResources().getColor(R.color.skmaincolor)); // TAB自定义

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

    }
    /**
     * Binds one tab label to a fixed pager index.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    };

    private void initTitleBar(View view) {
        titlebar= (SKHeadTitleBar) view.findViewById(R.id.titlebar);
        titlebar.setTitle("通讯");
        // The left title icon is set only when SKOrg has a current user.
        if(SKOrg.GetSelf()!=null) {
            titlebar.setLeftBackgroundResource(R.drawable.sort_title_left);
        }
        titlebar.setRightButtonText("建群");
        titlebar.setTextRigtButtonOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top department node is sent as the "org" extra.
                TreeNode treeNode= SKOrg.GetTopDept();
                Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
                intent.putExtra("org", treeNode);
                startActivity(intent);
            }
        });
        titlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the inherited showLeftFragment.
                showLeftFragment();
            }
        });

    }

    /**
     * Always reports true, marking this fragment as the IM tab.
     */
    @Override
    public boolean isIMTab() {
        return true;
    }
}
