/*
 * Pad detail pane that lists the child cells of one module entity and reports the id of a tapped
 * child to the left-menu callback. init must run before onCreateView, because onCreateView reads
 * the module id and fills the list from the entity's children. The pane has no BU of its own, so
 * getCellBuID returns -1.
 */
package com.sk.ui.activitys.pad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynodex.SKBusinessModule;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.ui.adapter.ListViewAdapter;
import com.sk.util.SKLogger;

import java.util.ArrayList;

public class PadModuleDetailFragment extends PadDetailFragment implements AdapterView.OnItemClickListener {
    /**
     * -1 until init copies the entity's id.
     */
    private int currentModuleID = -1;
    private int viewStyle = 1;// 0) 只显示 字符串名称 1)显示矩阵节点 2) 显示列表节点 3 显示BU卡片
    private ArrayList<CellInfoEntity> cellBUList = new ArrayList<>();
    private ListViewAdapter listViewAdapter;
    private CellInfoEntity moduleInfoEntity;

    @Override
    public boolean init(CellInfoEntity _cellInfoEntity) {
        moduleInfoEntity = _cellInfoEntity;
        currentModuleID = moduleInfoEntity.getId();
        return true;
    }

    @Override
    public int getCellBuID() {
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isMoreTab forces style 2. Otherwise the style is looked up for the module id as it
        // stands before any saved id is restored below, so a restored id only affects later reads.
        viewStyle = isMoreTab()? 2:SKBusinessModule.getModuleViewstyle(currentModuleID);
        if (savedInstanceState != null) {
            currentModuleID = savedInstanceState.getInt("EXA_KEY_MODULE_ID");
        }
        SKLogger.d(this, "onCreateView viewstyle: " + viewStyle + ",currentModuleID:" + currentModuleID + ",isVisible:" + isVisible);
        View view = inflater.inflate(R.layout.listview_style, container, false);
        view.findViewById(com.sk.customize.R.id.titlebar).setVisibility(View.GONE);

        listViewAdapter = new ListViewAdapter(getActivity(), R.layout.listview_style_item);
        ListView listView = (ListView) view.findViewById(R.id.listview_style_list);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(this);
        // The adapter must exist before initDatas pushes the children into it.
        initDatas();

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch anywhere on the pane asks for the left menu; returning false leaves the
                // touch to the views.
                if(null!=_menuAction)
                    _menuAction.showLeftMainMenu();
                return false;
            }
        });
        return view;
    }

    public void initDatas() {
        SKLogger.d(this, "initDatas,currentModuleID:" + currentModuleID);
        // Cleared first so that repeated calls replace the contents instead of appending; with no
        // entity the list stays empty.
        cellBUList.clear();
        if(moduleInfoEntity==null){
            SKLogger.e(this, "initDatas,moduleInfoEntity is null:" + currentModuleID);
            return ;
        }
        cellBUList.addAll(moduleInfoEntity.getChildren());
        listViewAdapter.resetAdapterData(cellBUList);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes cellBUList, the same items handed to the adapter, so the tapped row
        // maps to its child's id.
        if(_menuAction!=null)
        _menuAction.onSubModuleItemClickedAt(cellBUList.get(i).getId());
    }
}
