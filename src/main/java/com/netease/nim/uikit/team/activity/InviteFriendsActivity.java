/*
 * Shows the shared employee list sorted by the upper-case initial of each name's short pinyin,
 * with a side bar of those initials, and lets the user toggle employees by tapping rows. InitData
 * fills in initials and sorts the list in place before InitView hands that same list to the
 * adapter and the side bar. Selection is kept both as a flag on each employee and in a separate
 * list; confirming turns the selected employees into their accids and returns them as the activity
 * result. Back, the title back button and confirm all clear the select flags on the shared list.
 */
package com.netease.nim.uikit.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.bean.SKEmployeeList;
import com.netease.nim.uikit.team.adapter.SideBarAdapter;
import com.netease.nim.uikit.team.ui.SideBar;
import com.sk.common.SKEmployee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import opensource.jpinyin.PinyinHelper;

/**
 * 选取要邀请的好友
 */
public class InviteFriendsActivity extends Activity {
    /**
     * The same list object SKEmployeeList holds, so the in-place sort and flag changes are seen by
     * anyone else reading it.
     */
    private List<SKEmployee> emloyeelist;
    /**
     * One entry per employee, so initials repeat; names giving A, B, A yield A, A, B.
     */
    private List<String> getLetter;
    private ListView listview;
    private SideBar sideBar;
    private SideBarAdapter mSideBarAdapter;
    /**
     * Holds the employees whose select flag is true, kept in step by the row click handler.
     */
    private List<SKEmployee> selectedContactItems=new ArrayList<>();
    private ArrayList<String> selectedcontact = new ArrayList<>();
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    private ArrayList<String> memberList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactselectactivity);
        // InitData must run first, because InitView reads getLetter and expects the list already
        // sorted.
        InitData();
        InitView();
    }
    @Override
    public void onBackPressed() {
        // Select flags live on the shared employee objects; clearing them keeps the next opening
        // from starting with these choices.
        clearData(emloyeelist);
        super.onBackPressed();
    }
    private void InitData() {
        //获取SKEmployee对象集合
        emloyeelist = SKEmployeeList.getSKEmployees();
        //为其设置首字母
        chineseToPinyin(emloyeelist);
        //排序
        Collections.sort(emloyeelist, new Comparator<SKEmployee>() {
            @Override
            public int compare(SKEmployee lhs, SKEmployee rhs) {
                // Sorts by initial only; "#" comes before "A" since its char code is lower, and
                // equal initials keep their previous order because Collections.sort is stable.
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });
        //用于存储首字母
        getLetter = new ArrayList<>();
        for (int i = 0; i < emloyeelist.size(); i++) {
            getLetter.add(emloyeelist.get(i).getFirstLetter());
        }
        //进行排序
        Collections.sort(getLetter, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }
    /**
     * 视图初始化
     */
    private void InitView() {
        // 关闭
        ImageView titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData(emloyeelist);
                finish();
            }
        });
        //右边导航栏
        sideBar = (SideBar) findViewById(R.id.side_bar);
        //设置导航字母
        sideBar.setLetter(getLetter);
        ((TextView)findViewById(R.id.title_text1)).setText("邀请好友");
        // 确定
        final TextView textconfirm = (TextView) findViewById(R.id.confirm);
        listview = (ListView) this.findViewById(R.id.contact_list_view);
        //加载适配器
        mSideBarAdapter = new SideBarAdapter(InviteFriendsActivity.this, emloyeelist, R.layout.adapter_side_bar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped employee: a selected one is removed from selectedContactItems
                // and unflagged, otherwise it is added and flagged, then the adapter redraws.
                SKEmployee user = emloyeelist.get(position);
                if(user.isSelect()){
                    selectedContactItems.remove(user);
                	user.setSelect(false);
                }else{
                	selectedContactItems.add(user);
                	user.setSelect(true);
            	}
                mSideBarAdapter.notifyDataSetChanged();
            }
        });
        //为ListView加载Adapter
        listview.setAdapter(mSideBarAdapter);
		textconfirm.setOnClickListener(mConfirmClickListener);
    }

    /**
     * 确认选择
     */
    private View.OnClickListener mConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing selected a toast asks for at least one contact and the activity stays
            // open.
            if (selectedContactItems.size() < 1) {
                Toast.makeText(InviteFriendsActivity.this, "至少选择一个联系人", Toast.LENGTH_SHORT).show();
                return;
            } else {
                for (int i = 0; i < selectedContactItems.size(); i++) {
                	SKEmployee yxuser = selectedContactItems.get(i);
                    // Accids are collected in the order the employees were tapped.
                    String accid =yxuser.getAccid();
                    selectedcontact.add(accid);
                }
            }
            onSelected(selectedcontact);
        }
    };
    /**
     * Returns the selected accids under RESULT_DATA with RESULT_OK and closes the screen; the
     * selection flags are reset before leaving.
     */
    public void onSelected(ArrayList<String> selects){
        Intent intent = new Intent();
        // Callers read the ids back with getStringArrayListExtra(RESULT_DATA).
        intent.putStringArrayListExtra(RESULT_DATA, selects);
        Log.e("data", selects + "");
        setResult(RESULT_OK, intent);
        clearData(emloyeelist);
        finish();
    }
    /**
     * 获取拼音的首字母方法
     */
    public void chineseToPinyin(List<SKEmployee> list) {
        for (int i = 0; i < list.size(); i++) {
            //将SKEmploye对象取出来
            SKEmployee contactsModel1 = list.get(i);
            //调用jpinyin的PinyinHelper获取该对象的拼音简拼
            String pinyinString = PinyinHelper.getShortPinyin(list.get(i).getName());
            //取首字母并转成大写
            String upperCasePinyinString = String.valueOf(pinyinString.charAt(0)).toUpperCase();
            //声明char
            char temp = upperCasePinyinString.charAt(0);
            //判断是否是26个英文字母中的一个
            if (temp >= 'A' && temp <= 'Z') {
                //temp是字母就给该人的首字母赋值
                contactsModel1.setFirstLetter(String.valueOf(temp));
            } else {
                //不是就给首字母设为#
                contactsModel1.setFirstLetter("#");
            }
        }
    }
    /**
     * Resets only the flags, not selectedContactItems; every caller leaves the screen right after.
     */
    private void clearData(List<SKEmployee> list){
        for (int i = 0; i < list.size(); i++) {
        	list.get(i).setSelect(false);
        }
    }
}
