/*
 * Holds one process-wide employee list in a static field; setSKEmployees replaces the reference
 * and getSKEmployees returns that same list.
 */
package com.netease.nim.uikit.bean;

import com.sk.common.SKEmployee;

import java.util.ArrayList;
import java.util.List;

public class SKEmployeeList {
    private static List<SKEmployee> sSKEmployees = new ArrayList<>();

    public static List<SKEmployee> getSKEmployees() {
        return sSKEmployees;
    }

    public static void setSKEmployees(List<SKEmployee> SKEmployees) {
        sSKEmployees = SKEmployees;
    }
}
