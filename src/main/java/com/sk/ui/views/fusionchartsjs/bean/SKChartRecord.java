package com.sk.ui.views.fusionchartsjs.bean;

// One chart point: a label and its value, both kept as text.
public class SKChartRecord {
	private String label;
	/**
	 * Kept as the text it came as; nothing here parses it.
	 */
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
