package com.sk.ui.views.fusionchartsjs.bean;

import java.util.ArrayList;

// One series of a multi-series chart: its name and its records.
public class SKChartCategory {
	private String name;
	// Never null; the chart views add records to this list directly.
	private final ArrayList<SKChartRecord> dataset = new ArrayList<SKChartRecord>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list; changes to it show in the chart.
	 */
	public ArrayList<SKChartRecord> getDataset() {
		return dataset;
	}
}
