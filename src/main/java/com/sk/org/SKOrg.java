/*
 * Builds the organisation tree and serves the employee list through a native library. Tree queries
 * write a request into an SGMemoryStream, pass its bytes to jniOrgFunction and parse the reply
 * with SGByteStream in a fixed field order. BuildOrgTree fetches the top department and then fills
 * it recursively. The employee list and current user are cached in static fields loaded from
 * SKBusinessModule and cleared together by resetSelf.
 */
package com.sk.org;

import android.util.Log;

import com.cynodex.SKBusinessModule;
import com.netease.nim.uikit.bean.SKEmployeeList;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.common.SKEmployee;
import com.sk.common.TreeNode;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.List;

public class SKOrg {
    private static SKEmployee self = null;
    private static List<SKEmployee> listEmployee = null;
    static {
        // Runs once when the class is first used, so the native methods below are bound before any
        // call; if the library cannot be loaded, class initialisation fails.
        System.loadLibrary("SKGInfoCenter");
    }
    public static void LoadOrg() {
        jniLoadOrg();
        return;
    }
    public static boolean IsEmployeeInDept(int nDeptId) {
        return jniIsEmployeeInDept(nDeptId);
    }

    public static void GetOutUserYxDeptTid(int nDeptId) {
        jniGetOutUserYxDeptTid(nDeptId);
    }

    public static TreeNode GetTopDept() {
        SGMemoryStream request = new SGMemoryStream();
        request.init(12, false);
        request.writeInt(6000);
        TreeNode ret = null;
        // tell gives the number of bytes written so far, so only the filled part of the buffer is
        // sent; a null reply makes GetTopDept return null.
        byte[] lpReturn = jniOrgFunction(request.getData(), request.tell());
        if (lpReturn != null) {
            SGByteStream readBuff = new SGByteStream(lpReturn, 0, lpReturn.length, true);
            int nID= readBuff.readInt();;
            String strName = readBuff.readString();
            int nType = readBuff.readInt();
            String strTid = readBuff.readString();
            // The id is kept as a decimal string in the node value, which GetChildDeptEmployee
            // parses back with Integer.parseInt.
            ret = new TreeNode(strName, "" + nID, nType, strTid);
        }
        return ret;
    }

    public static void GetChildDeptEmployee(TreeNode pNode) {
        int nDeptID = Integer.parseInt(pNode.getValue());
        SGMemoryStream request = new SGMemoryStream();
        request.init(16, false);
        request.writeInt(6001);
        request.writeInt(nDeptID);
        byte[] lpReturn = jniOrgFunction(request.getData(), request.tell());
        if (lpReturn == null)
            return;

        // Employee entries carry id, name and type, while sub-department entries add a tid string;
        // the field order must match what the native side writes.
        SGByteStream readBuff = new SGByteStream(lpReturn, 0, lpReturn.length, true);
        // 先读本部门的员工，再读子部门并递归
        int dwCount = readBuff.readInt();
        for (int i = 0; i < dwCount; i++) {
            TreeNode pNew = null;
            int nID= readBuff.readInt();;
            String strName;
            int nType;
            try {
                strName = readBuff.readString();
                nType = readBuff.readInt();
            } catch (Exception e) {
                SKLogger.e(SKOrg.class, "Cant't read the name., break the circle" );
                break;
            }
            pNew = new TreeNode(strName, "" + nID, nType, "");
            pNew.setParent(pNode);
            pNode.add(pNew);
        }
        dwCount = readBuff.readInt();
        for (int i = 0; i < dwCount; i++) {
            TreeNode pNew = null;
            int nID= readBuff.readInt();;
            String strName;
            int nType;
            String strTid;
            try {
                strName = readBuff.readString();
                nType = readBuff.readInt();
                strTid = readBuff.readString();
            } catch (Exception e) {
                SKLogger.e(SKOrg.class, "Cant't read the childName., break the circle" );
                return;
            }
            pNew = new TreeNode(strName, "" + nID, nType, strTid);
            pNew.setParent(pNode);
            // The child is filled through its own native call before it is attached, so the
            // subtree below each department is built depth first.
            GetChildDeptEmployee(pNew);
            pNode.add(pNew);
        }
    }
    /**
     * Returns null when the top department cannot be read, otherwise a one-element list holding
     * the filled root.
     */
    public static ArrayList<TreeNode> BuildOrgTree(){
        ArrayList<TreeNode> pTree = null;
        TreeNode deptTree = GetTopDept();
        if (deptTree != null)
        {
            GetChildDeptEmployee(deptTree);
        }
        if (deptTree != null)
        {
            pTree = new ArrayList<TreeNode>(1);
            pTree.add(deptTree);
        }
        return pTree;
    }

    /**
     * Takes the first employee as the current user and keeps it until resetSelf. The list fetched
     * here goes into a local variable and does not fill the cached listEmployee field.
     */
    public static SKEmployee GetSelf()
    {
        if (self == null) {
            List<SKEmployee> listEmployee = SKBusinessModule.getEmployeelist();
            if (listEmployee != null && listEmployee.size() > 0)
                self = listEmployee.get(0);
        }
        return self;

    }

    /**
     * Scans the list cached by getEmloyeelist, comparing ids with equals, and returns null when no
     * id matches.
     */
    public static SKEmployee GetByID(String nID)
    {
        SKEmployee res = null;
        for (int i = 0; i < listEmployee.size(); i++)
        {
            SKEmployee item = listEmployee.get(i);
            if (item.getId().equals(nID))
            {
                res = item;
                return res;
            }
        }

        return res;
    }
    public static List<SKEmployee> getEmloyeelist() {
        if(listEmployee == null ){
            listEmployee = SKBusinessModule.getEmployeelist();
            if (listEmployee != null && listEmployee.size() > 0)
                self = listEmployee.get(0);
        }
        // Republishes the cached list to SKEmployeeList on every call, even when it was loaded
        // earlier.
        SKEmployeeList.setSKEmployees(listEmployee);
        if( SKEmployeeList.getSKEmployees().size()> 0)
            Log.e("accid111",SKEmployeeList.getSKEmployees().get(0).getAccid());
        return listEmployee;
    }

    public static void resetSelf(){
        self = null;
        listEmployee = null;
    }

	private static native void jniLoadOrg();

	private static native boolean jniIsEmployeeInDept(int nDeptId);

	private static native void jniGetOutUserYxDeptTid(int nDeptId);

	private static native byte[] jniOrgFunction(byte[] inData, int nLength);
}
