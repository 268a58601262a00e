/*
 * Draws a chart cell inside a WebView. initWithCellCtrl reads the chart type, the decimal setting
 * and the cell size. LoadChartDataFromBE then asks SKControl for the column count and may turn a
 * plain bar chart into a multi-series one. It clears the old data and fills either a flat list of
 * label/value records or a list of named series from the control's items. reloadView turns that
 * state into an ECharts option, embeds it in a generated HTML page and loads the page into the
 * WebView. The chartType code picks both which list is filled and how the option is shaped.
 */
package com.sk.ui.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.ui.views.fusionchartsjs.bean.SKChartCategory;
import com.sk.ui.views.fusionchartsjs.bean.SKChartRecord;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SKChartView extends SKCellView {

	/**
	 * Taken from the inflated layout. initWebView and reloadView check it for null before using
	 * it.
	 */
	private WebView webView;
	/**
	 * Holds one SKChartCategory per value column. It is filled only for chart types 5, 6 and 7,
	 * and each category keeps its own records, one per control item.
	 */
	private ArrayList<SKChartCategory> mutilRecorders = new ArrayList<SKChartCategory>(1);
	/**
	 * Holds the single-series records, one per control item, with the item text as label and its
	 * first text column as value.
	 */
	private ArrayList<SKChartRecord> recorders = new ArrayList<SKChartRecord>(1);
	
	/**
	 * Chart kind code, as marked in getEchardata's switch: 0 bar, 1 pie, 11 doughnut, 2 funnel, 3
	 * gauge, 4 line, 5 multi-series bar.
	 */
	private int chartType;
	private int chartMultiColumnSize;
	/**
	 * True when the cell is at least as wide as it is tall. For example, 300x120 gives true and
	 * 120x300 gives false. When false, the axis charts swap their axes.
	 */
	private boolean isVertically = false;
	/**
	 * Set from getnChartDataType and read only as the "decimals" property in
	 * generateJsonDataString.
	 */
	private int digitDecimals;
	private int nHeight;
	private int nWidth;
	
	/**
	 * Static, so at most one pending dialog is shared across all chart views. Either button click
	 * sets it back to null.
	 */
	private static AlertDialog.Builder adobeDialog;
	
	public SKChartView(Context context) {
		super(context);
	}
	
	@Override
	protected void init(Context context) {
		super.init(context);
		LayoutInflater.from(context).inflate(R.layout.sk_chartview, this, true);
		webView = (WebView) findViewById(R.id.skview_webview);
		initWebView();
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setAllowFileAccess(true);
			webView.setHorizontalScrollbarOverlay(true);
			webView.setVerticalScrollbarOverlay(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setBlockNetworkImage(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			
			// These settings come after the earlier setBuiltInZoomControls(true), so the WebView
			// ends with zoom and zoom controls turned off.
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setDisplayZoomControls(false);
		}
	}
	
	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		setChartType(clCtrl.getChartType());
		digitDecimals = clCtrl.getnChartDataType();
		
		CellCtrlRect rect = clCtrl.GetRect();
		nWidth = rect.width;
		nHeight = rect.height;
		if (nHeight > nWidth) {
			isVertically = false;
		} else {
			isVertically = true;
		}
		SKLogger.d(this, "nHeight:" + nHeight + ",nWidth:" + nWidth + ",isVertically:" + isVertically);
	}
	
	/**
	 * Column count is set first, because both the type promotion below and
	 * generateMutliRecordCategory's outer loop read it.
	 */
	public void LoadChartDataFromBE() {
		setChartMultiColumnSize(SKControl.GetChartMultiColumnSize(getId()));
		
		// A bar chart (0) with more than one column becomes a multi-series bar (5) so that every
		// column is drawn. For example, 3 columns with type 0 gives type 5. The change stays in
		// chartType for later loads.
		if ((getChartMultiColumnSize() > 1) && (getChartType() == 0)){
			setChartType(5);
		}
		
		// clearData also reloads the view, so an empty chart is rendered before the refilled one.
		clearData();
		
		// Types 5 to 7 are built as categories; every other type uses the flat record list.
		if (getChartType() == 7 || getChartType() == 6 || getChartType() == 5) {
			generateMutliRecordCategory();
		} else {
			generateRecordArray();
		}
		
		reloadView();
	}
	
	public void reloadView() {
		String html = getStringForHtml1();
		
		SKLogger.i(this, "The html content: " + html);
		if (webView != null) {
			webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
			SKLogger.d(this, "The html content: " + html);
		} else {
			SKLogger.e(this, "webView is null");
		}
	}
	
	/**
	 * Walks every installed package and returns true at the first one whose name matches the fixed
	 * package string, false if none does.
	 */
	private boolean checkAdobe() {
		PackageManager packageManager = this.context.getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : packages) {
			if("com.adobe.flashplayer".equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds and shows the dialog only if no other one is pending. The positive button opens a
	 * fixed download page in a browser through ACTION_VIEW.
	 */
	private void installAdobe() {
		if (adobeDialog == null) {
			adobeDialog = new AlertDialog.Builder(this.context)
			.setTitle(R.string.fusion_chart_check_adobe_title).setPositiveButton(getContext().getString(com.sk.customize.R.string.ok), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/app/android/applicationAdobe/APP.html"));
							context.startActivity(browserIntent);
							adobeDialog = null;
						}
					})
			.setNegativeButton(getContext().getString(com.sk.customize.R.string.cancel), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adobeDialog = null;
						}
					});
			adobeDialog.show();
		}
	}
	
	/**
	 * The script sits after the body so the chart div exists when it runs. The option JSON is
	 * written in as a JavaScript object literal.
	 */
	private String getStringForHtml1() {
		StringBuffer html=new StringBuffer();
		html.append("<html style='height: 100%;width:100%'>");
		html.append("<head>");
		html.append("<script type='text/javascript' src='js/echarts.min.js'></script>");
		html.append("</head>");
		html.append("<body style='height: 100%;margin: 0;padding: 0'>");
		html.append("<div style='height:120px;width:300px'  id='echart'></div>");
		html.append("</body>");

		html.append("<script type='text/javascript'>");
		// The div starts at a fixed 300x120 and is resized here to the body's client size. The
		// html and body elements are set to 100%, so the chart fills the WebView before
		// echarts.init measures it.
		html.append("document.getElementById('echart').style.height= document.body.clientHeight+'px';");
		html.append("document.getElementById('echart').style.width= document.body.clientWidth+'px';");
		String option = getEchardata().toString();
		html.append("var option = " + option + ";");
		SKLogger.i(this, "The html option: " + option);
		
		html.append("var myChart = echarts.init(document.getElementById('echart'));");
		html.append("myChart.setOption(option);");
		html.append("</script>");
		html.append("</html>");
		return html.toString();
	}
	
	/**
	 * Every chart gets a tooltip and calculable false; axis charts also get the grid. If a put
	 * throws, the exception is printed and the partly built option is still returned.
	 */
	public JSONObject getEchardata() {
		JSONObject option1 = new JSONObject();
		try {
			
			// Grid offsets in pixels: x is the left side, y the top, x2 the right and y2 the
			// bottom.
			JSONObject grid  = new JSONObject();
			grid.put("x", 50);
			grid.put("x2", 10);
			grid.put("y", 50);
			grid.put("y2", 30);
			
			JSONObject tooltip  = new JSONObject();
			tooltip.put("show", true);
			option1.put("tooltip", tooltip);
			option1.put("calculable", false);
			
			
			switch(chartType){
			case 0://bar chart
				option1.put("grid", grid);
				// The bar chart's legend entry and series name come from column 0's info.
				String name = SKControl.GetChartMultiColumnInfoAtIndex(getId(), 0);
				
				JSONObject legend = new JSONObject();
				JSONArray legenddata = new JSONArray();
				legenddata.put(name);
				legend.put("data", legenddata);
				option1.put("legend", legend);
				
				JSONArray xAxis= new JSONArray();
				JSONObject xdata = new JSONObject();
				JSONArray yAxis = new JSONArray();
				JSONObject ydata = new JSONObject();
				xdata.put("type", "category");
				xdata.put("show", true);
				
				JSONArray xdataitems = new JSONArray();
				for(SKChartRecord c : recorders){
					xdataitems.put(c.getLabel());
				}
				xdata.put("data", xdataitems);
				xAxis.put(xdata);
				ydata.put("type", "value");
				yAxis.put(ydata);
				// When not vertical, the value axis goes on x and the category axis on y, so the
				// bars run horizontally.
				if(isVertically){
					option1.put("xAxis", xAxis);
					option1.put("yAxis", yAxis);
				}else{
					option1.put("xAxis", yAxis);
					option1.put("yAxis", xAxis);
				}
				
				JSONArray series = new JSONArray();
				JSONObject seriesdata= new JSONObject();
				seriesdata.put("name", name);
				seriesdata.put("type", "bar");
				JSONObject itemStyle = new JSONObject();
				JSONObject normal = new JSONObject();
				JSONObject label = new JSONObject();
				label.put("show", true);
				normal.put("color", "#1c8af2");
				// {c} makes each bar's label show its data value.
				label.put("formatter", "{c}");
				normal.put("label", label);
				itemStyle.put("normal", normal);
				seriesdata.put("itemStyle", itemStyle);
				JSONArray data = new JSONArray();
				for(SKChartRecord c : recorders){
					data.put(c.getValue());
				}
				seriesdata.put("data", data);
				series.put(seriesdata);
				option1.put("series", series);
				break;
			case 1://pie chart
			case 11://doughnut chart
				JSONArray series1 = new JSONArray();
				JSONObject seriesdata1= new JSONObject();
				seriesdata1.put("name", "");
				seriesdata1.put("type", "pie");
				// A pie uses a single 50% radius. A doughnut uses inner and outer radii of 50% and
				// 66%, which draws a ring.
				if(chartType==1){
					seriesdata1.put("radius", "50%");
				}else{
					JSONArray radiusarr = new JSONArray();
					radiusarr.put("50%");
					radiusarr.put("66%");
					seriesdata1.put("radius", radiusarr);
				}
				JSONArray data1 = new JSONArray();
				for(SKChartRecord c : recorders){
					JSONObject d = new JSONObject();
					d.put("value", c.getValue());
					// The slice name joins label and value, so a record North/42 shows as
					// "North,42".
					d.put("name", c.getLabel()+","+c.getValue());
					data1.put(d);
				}
				seriesdata1.put("data", data1);
				series1.put(seriesdata1);
				option1.put("series", series1);
				break;
			case 2://funnel chart
				JSONArray series2 = new JSONArray();
				JSONObject seriesdata2= new JSONObject();
				seriesdata2.put("name", "");
				seriesdata2.put("type", "funnel");
				seriesdata2.put("width", "80%");
				// The funnel takes 80% of the width and starts at the left edge.
				seriesdata2.put("x", "0");
				JSONArray data2 = new JSONArray();
				for(SKChartRecord c : recorders){
					JSONObject d = new JSONObject();
					d.put("value", c.getValue());
					d.put("name", c.getLabel()+","+c.getValue());
					data2.put(d);
				}
				seriesdata2.put("data", data2);
				series2.put(seriesdata2);
				option1.put("series", series2);
				break;
			case 3://gauge chart
				JSONArray series3 = new JSONArray();
				JSONObject seriesdata3= new JSONObject();
				seriesdata3.put("name", "");
				seriesdata3.put("type", "gauge");
				JSONArray data3 = new JSONArray();
				// Each record becomes one gauge data entry named by its label.
				for(SKChartRecord c : recorders){
					JSONObject d = new JSONObject();
					d.put("value", c.getValue());
					d.put("name", c.getLabel());
					data3.put(d);
				}
				seriesdata3.put("data", data3);
				series3.put(seriesdata3);
				option1.put("series", series3);
				break;
			case 4://line chart
				option1.put("grid", grid);
				
				JSONArray xAxis40= new JSONArray();
				JSONObject xdata40 = new JSONObject();
				xdata40.put("type", "category");
				// boundaryGap false puts the first and last points on the axis edges instead of in
				// the middle of the category slots.
				xdata40.put("boundaryGap", false);
				xdata40.put("show", true);
				
				JSONArray xdataitems40 = new JSONArray();
				for(SKChartRecord c : recorders){
					xdataitems40.put(c.getLabel());
				}
				xdata40.put("data", xdataitems40);
				xAxis40.put(xdata40);
				
				JSONArray yAxis41= new JSONArray();
				JSONObject ydata41 = new JSONObject();
				ydata41.put("type", "value");
				yAxis41.put(ydata41);
				
				if(isVertically){
					option1.put("xAxis", xAxis40);
					option1.put("yAxis", yAxis41);
				}else{
					option1.put("xAxis", yAxis41);
					option1.put("yAxis", xAxis40);
				}
				
				JSONArray series4 = new JSONArray();
				JSONObject seriesdata4= new JSONObject();
				seriesdata4.put("name", "");
				seriesdata4.put("type", "line");
				JSONObject itemStyle0 = new JSONObject();
				JSONObject normal0 = new JSONObject();
				JSONObject label0 = new JSONObject();
				label0.put("show", true);
				label0.put("position", "top");
				label0.put("formatter", "{c}");
				normal0.put("label", label0);
				itemStyle0.put("normal", normal0);
				seriesdata4.put("itemStyle", itemStyle0);
				JSONArray data4 = new JSONArray();
				for(SKChartRecord c : recorders){
					data4.put(c.getValue());
				}
				seriesdata4.put("data", data4);
				series4.put(seriesdata4);
				option1.put("series", series4);
				break;
			case 5://multi-series bar chart
				option1.put("grid", grid);
				
				JSONObject legend5 = new JSONObject();
				JSONArray legenddata5 = new JSONArray();
				for(SKChartCategory c : mutilRecorders){
					legenddata5.put(c.getName());
				}
				legend5.put("data", legenddata5);
				option1.put("legend", legend5);
				
				JSONArray xAxis5= new JSONArray();
				JSONObject xdata5 = new JSONObject();
				xdata5.put("type", "category");
				xdata5.put("show", true);
				
				JSONArray xdataitems5 = new JSONArray();
				// Axis labels come from the first series only. generateMutliRecordCategory builds
				// every series from the same items in the same order, so all series share those
				// labels.
				if(mutilRecorders!=null&&mutilRecorders.size()>0){
					for(SKChartRecord c : mutilRecorders.get(0).getDataset()){
						xdataitems5.put(c.getLabel());
					}
				}
				
				JSONArray yAxis5 = new JSONArray();
				JSONObject ydata5 = new JSONObject();
				// ydata5 gets its type after it has been placed in the option. This works because
				// the arrays hold the object itself and serialization happens later, in
				// getStringForHtml1.
				xdata5.put("data", xdataitems5);
				
				xAxis5.put(xdata5);
				yAxis5.put(ydata5);
				if(isVertically){
					option1.put("xAxis", xAxis5);
					option1.put("yAxis", yAxis5);
				}else{
					option1.put("xAxis", yAxis5);
					option1.put("yAxis", xAxis5);
				}
				ydata5.put("type", "value");
				
				JSONArray series5 = new JSONArray();
				for(SKChartCategory category : mutilRecorders){
					JSONObject seriesdata5= new JSONObject();
					JSONArray data5 = new JSONArray();
					for(SKChartRecord c : category.getDataset()){
						data5.put(c.getValue());
					}
					JSONObject itemStyle5 = new JSONObject();
					JSONObject normal5 = new JSONObject();
					JSONObject label5 = new JSONObject();
					seriesdata5.put("type", "bar");
					// Value labels are hidden in the multi-series bar chart, unlike the single bar
					// chart.
					label5.put("show", false);
					label5.put("position", "top");
					label5.put("formatter", "{c}");
					normal5.put("label", label5);
					itemStyle5.put("normal", normal5);
					seriesdata5.put("itemStyle", itemStyle5);
					seriesdata5.put("data", data5);
					seriesdata5.put("name", category.getName());
					series5.put(seriesdata5);
				}
				
				option1.put("series", series5);
				break;
			case 6:
				break;
			case 7:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option1;
	}

	/**
	 * Empties both lists and re-renders, which shows an empty chart.
	 */
	public void clearData() {
		recorders.clear();
		mutilRecorders.clear();
		
		reloadView();
	}

	/**
	 * For each column i, adds a category named from that column's info. It then reads item j's
	 * i-th text as the value and its text (or "" if null) as the label. For example, 2 columns and
	 * 3 items give 2 categories of 3 records each. Each item needs at least chartMultiColumnSize
	 * text entries, or get(i) throws.
	 */
	public void generateMutliRecordCategory() {
		int nCount = SKControl.GetItemCount(getId());
		SKLogger.d(this, "generateMutliRecordCategory, chart item size=" + nCount + "; id=" + getId());

		for (int i = 0; i < chartMultiColumnSize; i++) {
			String name = SKControl.GetChartMultiColumnInfoAtIndex(getId(), i);
			SKLogger.i(this, "Category name = " + name);
			
			int nCategoryIndex = addCategory(name);
			
			for (int j = 0; j < nCount; j++) {
				SKCtrlItem item = SKControl.GetItem(getId(), j);
				String value;
				value = item.getVctPszText().get(i);
					
				String strValue = "";
				if (item.getText() == null) {
					strValue = "";
				} else {
					strValue = item.getText();
				}
				
				addRecordToCategory(strValue, value, nCategoryIndex);
				SKLogger.i(this, "The chart value is: " + value + "; txt=" + strValue);
			}
		}
		
		SKLogger.d(this, "generateMutliRecordCategory, mutilRecorders=" + mutilRecorders.size() + "; recorders=" + recorders.size());
	}

	/**
	 * Takes each item's first text column as the value. A null item text becomes an empty label.
	 */
	public void generateRecordArray() {
		int nCount = SKControl.GetItemCount(getId());
		SKLogger.d(this, "generateRecordArray: ID=" + getId() + "; count=" + nCount 
				+ ",nwidth:" + nWidth + ",nheight:" + nHeight);
		
		for (int j = 0; j < nCount; j++) {
			SKCtrlItem item = SKControl.GetItem(getId(), j);
			String value = item.getVctPszText().get(0);
			addRecord(item.getText() == null ? "" : item.getText(), value);
		}
	}

	private void addRecord(String txt, String value) {
		addRecordToArray(txt, value, recorders);
	}

	/**
	 * The list parameter hides the field of the same name, so the same helper fills both the flat
	 * list and a category's dataset.
	 */
	private void addRecordToArray(String txt, String value, ArrayList<SKChartRecord> recorders) {
		SKChartRecord record = new SKChartRecord();
		record.setValue(value);
		record.setLabel(txt);
		recorders.add(record);
	}

	/**
	 * Returns the new category's position in the list. For example, the third category added
	 * returns 2.
	 */
	private int addCategory(String name) {
		SKChartCategory category = new SKChartCategory();
		category.setName(name);
		mutilRecorders.add(category);
		return mutilRecorders.size() - 1;
	}
	
	private void addRecordToCategory(String txt, String value, int index) {
		// An index outside the list is ignored, and the record is dropped.
		if (index >= 0 && index < mutilRecorders.size()) {
			SKChartCategory category = mutilRecorders.get(index);
			addRecordToArray(txt, value, category.getDataset());
		}
	}

	/**
	 * Builds a second JSON description of the chart, with "chart" properties and either "data" or
	 * "categories"/"dataset". A JSONException is rethrown as a RuntimeException.
	 */
	private String generateJsonDataString() {
		SKLogger.d(this, "generateJsonDataString chart type: "+chartType);
		try {
			JSONObject chart = new JSONObject();
			JSONObject property = new JSONObject();
			
			property.putOpt("bgcolor", "FFFFFF");
			property.putOpt("showborder", "0");
			property.putOpt("animation", "0");
			if (chartType == 2) { // funnel chart need to set the following properties
				property.putOpt("showpercentvalues", "1");
				property.putOpt("decimals", "1");
				property.putOpt("issliced", "0");
				property.putOpt("basefontsize", "11");
			} else {
				if (chartType == 1 || chartType == 3) {
					property.putOpt("pieyscale", "70");
					property.putOpt("startingangle", "90");
				}
				property.putOpt("formatNumberScale", "0");
				property.putOpt("decimals", Integer.toString(digitDecimals));
				property.putOpt("divlinecolor", "#CCCCCC");
				property.putOpt("canvasbgcolor", "#FFFFFF");
				property.putOpt("canvasbasecolor", "#CCCCCC");
				property.putOpt("divlinealpha", "70");
				property.putOpt("showcanvasbg", "0");
			    property.putOpt("showcanvasborder", "0");
			    
			    // The width is converted from px to sp and divided by 50 to get the number of
			    // visible plots. For example, 300 sp gives 6 plots before scrolling.
			    int nwidth = DeviceInfo.px2sp(getContext(), nWidth);
			    property.putOpt("useroundedges", 1);
			    property.putOpt("numvisibleplot", nwidth/50);
			    property.putOpt("scrollcolor", "#EEEEEE");
			    property.putOpt("scrollshowbuttons", 1);
			    property.putOpt("flatscrollbars", 1);
			    property.putOpt("labeldisplay", "WRAP");
			    property.putOpt("scrollheight", DeviceInfo.px2sp(getContext(), 40.0F));
			    property.putOpt("scrollPadding", 5);
			    
			}

			chart.putOpt("chart", property);
			
			JSONArray data = new JSONArray();
			
			// Single-series types list label/value pairs from the flat records.
			if (chartType == 1 || chartType == 2 || chartType == 4 || chartType == 3) { // single-series charts use label/value pairs
				for (SKChartRecord rec : recorders) {
					JSONObject obj = new JSONObject();
					obj.put("label", rec.getLabel());
					obj.put("value", rec.getValue());
					data.put(obj);
				}
				chart.putOpt("data", data);
			} else if (chartType == 5 || chartType == 6 || chartType == 7) { // multiseries uses category set style
				JSONArray categories = new JSONArray();
				JSONArray datasets = new JSONArray();
				boolean setCategoryLabel = false;
				for (SKChartCategory category : mutilRecorders) {//get each category set
					JSONObject categoryobj = new JSONObject();
					JSONArray valueArray = new JSONArray();
					categoryobj.put("seriesname", category.getName());
					for (int i = 0; i < category.getDataset().size(); i++) {
						SKChartRecord rec = category.getDataset().get(i);
						JSONObject obj = new JSONObject();
						obj.put("value", rec.getValue());
						valueArray.put(obj);
						// Only the first category adds labels, because the flag is set after its
						// inner loop. Each label is wrapped in its own
						// {"category":[{"label":...}]} object. For example, 2 series of 3 items
						// give 3 such objects and 2 datasets.
						if (!setCategoryLabel) {
							JSONObject json = new JSONObject();
							JSONArray categorySet = new JSONArray();
							JSONObject obj1 = new JSONObject();
							obj1.put("label", rec.getLabel());
							categorySet.put(obj1);
							json.put("category", categorySet);
							
							categories.put(json);
						}
					}
					setCategoryLabel = true;
					categoryobj.put("data", valueArray);
					datasets.put(categoryobj);
				}
				
				chart.put("categories", categories);
				chart.put("dataset", datasets);
			}  else if (chartType == 0) {
				JSONArray categories = new JSONArray();
				JSONArray datasets = new JSONArray();
				
				JSONObject category = new JSONObject();
				JSONObject dataset = new JSONObject();
				JSONArray categoryset = new JSONArray();
				JSONArray dataset_data = new JSONArray();
				
				for (SKChartRecord rec : recorders) {
					JSONObject obj1 = new JSONObject();
					obj1.put("label", rec.getLabel());
					categoryset.put(obj1);
					
					JSONObject obj2 = new JSONObject();
					obj2.put("value", rec.getValue());
					dataset_data.put(obj2);
				}
				
				category.put("category", categoryset);
				dataset.put("data", dataset_data);
				categories.put(category);
				datasets.put(dataset);
				
				chart.put("categories", categories);
				chart.put("dataset", datasets);
			}

			SKLogger.i(this, "JSON DATA: " + chart.toString());
			return chart.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public int getChartMultiColumnSize() {
		return chartMultiColumnSize;
	}

	public void setChartMultiColumnSize(int chartMultiColumnSize) {
		this.chartMultiColumnSize = chartMultiColumnSize;
	}
	
	@Override
	protected void setViewEnable(View button, boolean bEnable) {
		if (null != button) {
			if (button != this)
				button.setEnabled(bEnable);
		}
	}
}
