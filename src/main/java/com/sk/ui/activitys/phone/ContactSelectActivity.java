/*
 * Lets the user tick colleagues from the organisation's employee list and create an advanced NIM
 * team with them. InitData gives each employee an upper-case pinyin initial (or "#") and sorts the
 * list by it. InitView then binds that same list to the adapter and the side bar letters, so click
 * positions and rows line up. Each tap toggles a selection flag stored on the SKEmployee and
 * mirrors it in selectedContactItems. Confirm collects the selected accids, asks for a team name
 * and calls TeamService.createTeam; every exit path shown clears the flags through clearData.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.team.ui.SideBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;
import com.sk.ui.views.phone.SideBarAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import opensource.jpinyin.PinyinHelper;

// 选择联系人
public class ContactSelectActivity extends Activity {

    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";
    private SideBarAdapter SideBarAdapter;
    private ListView listview;
    /**
     * Employee list from SKOrg, sorted in place by first letter. It is both the adapter's data and
     * the lookup for item-click positions, so it must not be reordered after the adapter is built.
     */
    private List<SKEmployee> emloyeelist;
    private SideBar sideBar;
    /**
     * Initials handed to the side bar: one entry per employee, duplicates kept, in ascending
     * order.
     */
    private List<String>getLetter;
    /**
     * Employees ticked so far, in tap order; the item-click handler keeps it in step with each
     * employee's isSelect flag.
     */
    private List<SKEmployee> selectedContactItems = new ArrayList<SKEmployee>();
    /**
     * Account ids rebuilt from selectedContactItems on each confirm and passed as the member list
     * to createTeam.
     */
    private ArrayList<String>selectedcontact=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactselectactivity);
        // InitData must run before InitView, because the adapter and the side bar read the sorted
        // list and the letters it builds.
        InitData();
        InitView();
        LayoutInflater inflater = LayoutInflater.from(this);

    }

    @Override
    public void onBackPressed() {
        // Selection flags live on the employee objects themselves, so they are reset before
        // leaving, as on the other exit paths.
        clearData(emloyeelist);
        super.onBackPressed();
    }

    private void InitData() {
        emloyeelist= SKOrg.getEmloyeelist();
        // Initials must be assigned before sorting, since the comparator reads getFirstLetter.
        chineseToPinyin(emloyeelist);
        // Plain String comparison: "#" (code 35) sorts ahead of "A" to "Z", so employees with
        // non-Latin initials come first. Equal initials keep their relative order because
        // Collections.sort is stable.
        Collections.sort(emloyeelist, new Comparator<SKEmployee>() {
            public int compare(SKEmployee lhs, SKEmployee rhs) {
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });
        getLetter = new ArrayList<>();
        for (int i = 0; i < emloyeelist.size(); i++) {
            getLetter.add(emloyeelist.get(i).getFirstLetter());
        }
        // The letters are copied from the already sorted list, so they arrive in the same order
        // this comparator gives.
        Collections.sort(getLetter,new Comparator<String>(){
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

    }

    private void InitView() {
        ImageView titleBack= (ImageView) findViewById(R.id.title_back);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the back key before closing.
                clearData(emloyeelist);
                ContactSelectActivity.this.finish();
            }
        });

        sideBar= (SideBar) findViewById(R.id.side_bar);
        sideBar.setLetter(getLetter);
        TextView title = (TextView) findViewById(R.id.title_text1);
        title.setText("创建群组");
        TextView textconfirm=(TextView)findViewById(R.id.confirm);
        listview=(ListView)findViewById(R.id.contact_list_view);
        // Built on the same list object as emloyeelist, so positions in the click handler index
        // the rows shown.
        SideBarAdapter =new SideBarAdapter(this,emloyeelist,R.layout.adapter_side_bar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes emloyeelist directly, which matches the row because the adapter
                // was built on this list.
                SKEmployee skEmployee=emloyeelist.get(position);
                // Toggle: the flag and the selection list change together, so a second tap on the
                // same row removes the employee again.
                if(skEmployee.isSelect()){
                    selectedContactItems.remove(skEmployee);
                    skEmployee.setSelect(false);
                }else {
                    selectedContactItems.add(skEmployee);
                    skEmployee.setSelect(true);
                }
                Log.e("1234", selectedContactItems.size() +"");
                // Redraws rows so the tick state shown by the adapter follows the changed flag.
                SideBarAdapter.notifyDataSetChanged();
            }
        });
        listview.setAdapter(SideBarAdapter);
        textconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one contact is required; with none, only a toast appears and the name
                // dialog is never shown.
                if(selectedContactItems.size()<1){
                    Toast.makeText(ContactSelectActivity.this,"至少选择一个联系人",Toast.LENGTH_SHORT).show();
                }else {
                    // Cleared first, so pressing confirm again after cancelling the dialog
                    // rebuilds the ids instead of appending duplicates.
                    selectedcontact.clear();
                    for (int i=0;i<selectedContactItems.size();i++){
                        SKEmployee skEmployee=selectedContactItems.get(i);
                        String accid=skEmployee.getAccid();
                        selectedcontact.add(accid);
                    }
                    final EditText editText=new EditText(ContactSelectActivity.this);
                    new AlertDialog.Builder(ContactSelectActivity.this).setTitle("请输入群组名称")
                            .setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The trimmed dialog text becomes the team name.
                                    String teamname = editText.getText().toString().trim();
                                    // Advanced team with an empty introduction and VerifyType
                                    // Free; the collected accids go in as members, with an empty
                                    // string as the third argument.
                                    TeamTypeEnum type = TeamTypeEnum.Advanced;
                                    HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
                                    fields.put(TeamFieldEnum.Name, teamname);
                                    fields.put(TeamFieldEnum.Introduce, "");
                                    fields.put(TeamFieldEnum.VerifyType, VerifyTypeEnum.Free);
                                    // The request is asynchronous. Every outcome below shows a
                                    // toast, clears the flags and closes the screen.
                                    NIMClient.getService(TeamService.class).createTeam(fields,type,"",selectedcontact)
                                            .setCallback(new RequestCallback<Team>() {
                                                @Override
                                                public void onSuccess(Team team) {
                                                    Toast.makeText(ContactSelectActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                                                    clearData(emloyeelist);
                                                    ContactSelectActivity.this.finish();
                                                }

                                                @Override
                                                public void onFailed(int i) {
                                                    // The failure code is not shown to the user; failure
                                                    // and exception are handled alike.
                                                    Toast.makeText(ContactSelectActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                                                    clearData(emloyeelist);
                                                    ContactSelectActivity.this.finish();
                                                }

                                                @Override
                                                public void onException(Throwable throwable) {
                                                    Toast.makeText(ContactSelectActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                                                    clearData(emloyeelist);
                                                    ContactSelectActivity.this.finish();
                                                }
                                            });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling keeps the selection and the screen open, so the
                                    // user can confirm again.
                                    dialog.dismiss();
                                }
                            }).show();

                }
            }
        });

    }

    /**
     * Resets isSelect on every employee in the given list. selectedContactItems is left as is, and
     * each caller then finishes the activity.
     */
    private void clearData(List<SKEmployee> skEmployeeList){
        for (int i=0;i<skEmployeeList.size();i++){
            skEmployeeList.get(i).setSelect(false);

        }

    }
    /**
     * Returns the given ids to the caller under RESULT_DATA with RESULT_OK, then closes.
     */
    public void onSelected(ArrayList<String> selects) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(RESULT_DATA, selects);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sets each employee's first letter from the first character of the name's short pinyin,
     * upper-cased; anything outside A to Z becomes "#". For a short pinyin of "zs" the letter is
     * "Z"; for one starting with a digit it is "#".
     */
    public void chineseToPinyin(List<SKEmployee> list) {
        SKEmployee contactsModel;
        for (int i = 0; i < list.size(); i++) {
            contactsModel=list.get(i);
            String pinyin=PinyinHelper.getShortPinyin(list.get(i).getName());
            // charAt(0) expects a non-empty pinyin string; an empty one throws
            // StringIndexOutOfBoundsException.
            String letter=String.valueOf(pinyin.charAt(0)).toUpperCase();
            char firstletter=letter.charAt(0);
            if (firstletter>='A'&&firstletter<='Z'){
                contactsModel.setFirstLetter(String.valueOf(firstletter));
            }else {
                contactsModel.setFirstLetter("#");
            }
        }

    }
}
