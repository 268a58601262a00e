/*
 * Renders chart data from the native control layer inside a WebView. Callers first set the chart
 * type, decimal count, column count and pixel size. They then fill the records with
 * generateRecordArray for a single series, or with generateMutliRecordCategory for one series per
 * column; both read items through SKControl using this view's id. reloadView turns the current
 * record lists into an ECharts option object, wraps it in an HTML page and loads that page against
 * the app's asset folder. The generate methods only append, so clearData is the way to empty both
 * lists, and it also reloads the view. Other builders emit the same records as a FusionCharts JSON
 * string, as a FusionCharts XML file or as a FusionCharts page.
 */
package com.sk.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Xml;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.sk.basectrl.ISKBaseProperty;
import com.sk.customize.R;
import com.sk.ui.views.fusionchartsjs.bean.SKChartCategory;
import com.sk.ui.views.fusionchartsjs.bean.SKChartRecord;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * The setters below only store values and none of them redraws, so a change shows up on the next
 * reloadView. RecycleRes is the only interface method marked as an override here, and it does
 * nothing.
 */
public class SKFusionChartsView extends WebView implements ISKBaseProperty {
    /**
     * Selects the chart form in every builder. getEchardata has cases for 0 to 5 and 11, and any
     * other value yields an option that holds only tooltip and calculable.
     */
    private int chartType;
    /**
     * Number of series columns that generateMutliRecordCategory reads. Each control item must
     * carry at least this many text entries.
     */
    private int chartMultiColumnSize;
    /**
     * Decimal count used by the FusionCharts builders for every type except 2, which fixes
     * decimals at 1. The ECharts page does not read it.
     */
    private int digitDecimals;
    /**
     * One SKChartCategory per series column, each with its own record list. It is filled by
     * generateMutliRecordCategory and read by the multi-series branches.
     */
    private ArrayList<SKChartCategory> mutilRecorders = new ArrayList<SKChartCategory>(1);
    /**
     * Flat single-series records, one per control item, kept in item order.
     */
    private ArrayList<SKChartRecord> recorders = new ArrayList<SKChartRecord>(1);
    /**
     * Only stored and returned by its accessors. None of the page builders reads it.
     */
    private String htmlContent = "";
    /**
     * Kept for the package query, the dialog builder and startActivity.
     */
    private Context context;

    public SKFusionChartsView(Context context) {
        super(context);
        this.context = context;
        Init();
    }

    public SKFusionChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
    }

    /**
     * Both constructors call this. Calling it again reapplies the same settings and does no other
     * harm.
     */
    public void Init() {
        initWebView();
    }

    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setAllowFileAccess(true);
        setHorizontalScrollbarOverlay(true);
        setVerticalScrollbarOverlay(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setBlockNetworkImage(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setDisplayZoomControls(false);
    }

    /**
     * Static, so one value is shared by every instance. It is non-null while a prompt from
     * installAdobe is showing, which keeps a second one from opening from any view until a button
     * clears it.
     */
    private static AlertDialog.Builder adobeDialog;

    /**
     * Builds the page from whatever the record lists hold right now, so a generate method must run
     * first or the series come out empty. The asset base URL makes the relative js/echarts.min.js
     * path resolve inside the app's assets.
     */
    public void reloadView() {
        if (!checkAdobe()) {
        }
        String xmlData = getStringForHtml1();
        SKLogger.i(this, "The html content: " + xmlData);
        loadDataWithBaseURL("file:///android_asset/", xmlData, "text/html", "utf-8", null);

        SKLogger.d(this, "The html content: " + xmlData);
    }

    /**
     * Scans every installed package, queried with service info, for one fixed package name and
     * stops at the first match. It returns false when no package matches, and also when the list
     * is empty.
     */
    private boolean checkAdobe() {
        boolean isAdobeExist = false;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
        for (PackageInfo packageInfo : packages) {
            if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
                isAdobeExist = true;
                break;
            }
        }

        return isAdobeExist;
    }

    /**
     * Builds and shows a two-button dialog only when none is pending. The positive button opens a
     * download page through a VIEW intent. Both buttons reset the static builder, which lets a
     * later call show the prompt again.
     */
    private void installAdobe() {
        if (adobeDialog == null) {
            adobeDialog = new AlertDialog.Builder(context)
                    .setTitle(com.sk.cfw.pangzi.R.string.fusion_chart_check_adobe_title)
                    .setPositiveButton(
                            getContext().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                            "https://downloads.example/app/android/applicationAdobe/APP.html"));
                                    context.startActivity(browserIntent);
                                    adobeDialog = null;
                                }
                            })
                    .setNegativeButton(getContext().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    adobeDialog = null;
                                }
                            });
            adobeDialog.show();
        }
    }

    /**
     * FusionCharts page. The chart file comes from getFusionChartType, and the width and height
     * are nWidth and nHeight passed through px2sp. The JSON from generateJsonDataString is placed
     * inside a single-quoted script string passed to setJSONData.
     */
    private String getStringForHtml() {
        String content = "<html>"
                + "<head>"
                + "<script type=\"text/javascript\" src=\"js/FusionCharts.js\"></script>"
                + "</head>"
                + "<body>"
                + "<div id=\"chartContainer\">FusionCharts XT will load here!</div>"
                + "<script type=\"text/javascript\">"
                + "var myChart = new FusionCharts( '" + getFusionChartType() + "',"
                + "\"myChartId\", \"" + DeviceInfo.px2sp(getContext(), nWidth)
                + "\",\"" + DeviceInfo.px2sp(getContext(), nHeight) + "\", \"0\", \"1\" );"
                + "myChart.setJSONData('" + generateJsonDataString() + "');"
                + "myChart.render(\"chartContainer\");"
                + "</script>"
                + "</body></html>";

        return content;
    }

    /**
     * Empties both the flat and the multi-series lists, then reloads. The chart therefore redraws
     * with no data until a generate method refills it.
     */
    public void clearData() {
        recorders.clear();
        mutilRecorders.clear();

        reloadView();
    }

    /**
     * The outer loop runs over columns and the inner loop over items. Item j's text entry i
     * becomes the value for column i, and the item's text, or "" when null, becomes the label.
     * Example: 2 columns and 3 items give 2 categories of 3 records each, where record j in both
     * categories carries item j's label. Categories are appended to any already present.
     */
    public void generateMutliRecordCategory() {
        int itemSize = SKControl.GetItemCount(getId());
        SKLogger.d(this, "generateMutliRecordCategory, chart item size=" + itemSize + "; id=" + getId());
        String value;
        String categoryName;
        String txt;
        int categoryIndex;
        for (int i = 0; i < chartMultiColumnSize; i++) {
            categoryName = SKControl.GetChartMultiColumnInfoAtIndex(getId(), i);
            SKLogger.i(this, "Category name = " + categoryName);
            // addCategory always appends, so the returned index is valid and addRecordToCategory's
            // bounds guard never drops these records.
            categoryIndex = addCategory(categoryName);

            // Add category records
            for (int j = 0; j < itemSize; j++) {
                SKCtrlItem CtrlItem = SKControl.GetItem(getId(), j);
                // The item's text vector must have an entry at index i. Each item therefore needs
                // at least chartMultiColumnSize entries.
                value = CtrlItem.getVctPszText().get(i);
                txt = CtrlItem.getText() == null ? "" : CtrlItem.getText();
                addRecordToCategory(txt, value, categoryIndex);
                SKLogger.i(this, "The chart value is: " + value + "; txt=" + txt);

            }
        }

        SKLogger.d(this, "generateMutliRecordCategory, mutilRecorders=" + mutilRecorders.size() + "; recorders=" + recorders.size());
    }

    /**
     * Reads only text entry 0 of each item and appends one record per item to recorders. Earlier
     * records are kept unless clearData ran first.
     */
    public void generateRecordArray() {
        int itemSize = SKControl.GetItemCount(getId());
        SKLogger.d(this, "generateRecordArray: ID=" + getId() + "; count=" + itemSize + ",nwidth:" + getNWidth() + ",nheight:" + getNHeight());
        String value;
        for (int i = 0; i < itemSize; i++) {
            SKCtrlItem CtrlItem = SKControl.GetItem(getId(), i);
            value = CtrlItem.getVctPszText().get(0);
            addRecord(CtrlItem.getText() == null ? "" : CtrlItem.getText(), value);
        }
    }

    private void addRecord(String txt, String value) {
        addRecordToArray(txt, value, recorders);
    }

    /**
     * Shared by both the flat and the per-category paths. Label and value are stored as the
     * strings given, with no parsing.
     */
    private void addRecordToArray(String txt, String value, ArrayList<SKChartRecord> records) {
        SKChartRecord record = new SKChartRecord();
        record.setValue(value);
        record.setLabel(txt);
        records.add(record);
    }

    private int addCategory(String categoryName) {
        SKChartCategory cl = new SKChartCategory();
        cl.setName(categoryName);
        mutilRecorders.add(cl);

        // Index of the category just appended. The first call on an empty list returns 0.
        return mutilRecorders.size() - 1;
    }

    private void addRecordToCategory(String txt, String value, int categoryIndex) {
        // An out-of-range index returns silently, and the record is dropped.
        if (categoryIndex < 0 || categoryIndex >= mutilRecorders.size()) {
            return;
        }

        SKChartCategory category = mutilRecorders.get(categoryIndex);
        addRecordToArray(txt, value, category.getDataset());
    }

    /**
     * Builds the FusionCharts JSON: a chart property object first, then a data layout chosen by
     * type. Types 1 to 4 get a flat data array, 5 to 7 get categories plus dataset, and 0 gets one
     * category group and one dataset. Any other type carries only the chart object. A
     * JSONException is rethrown as a RuntimeException, so the page build fails instead of
     * embedding partial data.
     */
    private String generateJsonDataString() {
        SKLogger.d(this, "generateJsonDataString chart type: " + chartType);
        try {
            JSONObject chart = new JSONObject();
            JSONObject property = new JSONObject();
            property.putOpt("bgcolor", "FFFFFF");
            property.putOpt("showborder", "0");
            property.putOpt("animation", "0");

            // The funnel-style type 2 uses fixed percent display and 1 decimal, and it skips every
            // canvas and scroll setting from the else branch.
            if (chartType == 2) {
                property.putOpt("showpercentvalues", "1");
                property.putOpt("decimals", "1");
                property.putOpt("issliced", "0");
                property.putOpt("basefontsize", "11");
            } else {
                // Types 1 and 3 also get pie scale and starting angle keys, on top of the shared
                // axis settings that follow.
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

                //根据屏幕大小设置每屏显示的个数
                int remarks = DeviceInfo.px2sp(getContext(), nWidth);
                property.putOpt("useroundedges", 1);
                // Plots per screen is the converted width divided by 50 with integer division. If
                // px2sp returns 400, 8 plots are visible. A converted width below 50 gives 0.
                property.putOpt("numvisibleplot", remarks / 50);
                property.putOpt("scrollcolor", "#EEEEEE");
                property.putOpt("scrollshowbuttons", 1);
                property.putOpt("flatscrollbars", 1);
                property.putOpt("labeldisplay", "WRAP");
                // The scroll bar height is a fixed 40 passed through the same px2sp conversion as
                // the chart width.
                property.putOpt("scrollheight", DeviceInfo.px2sp(getContext(), 40.0F));
                property.putOpt("scrollPadding", 5);
            }

            chart.putOpt("chart", property);

            JSONArray data = new JSONArray();
            // Single-series types list one label and value pair per record from recorders.
            if (chartType == 1 || chartType == 2 || chartType == 4 || chartType == 3) {
                for (SKChartRecord record : recorders) {
                    JSONObject item = new JSONObject();
                    item.put("label", record.getLabel());
                    item.put("value", record.getValue());
                    data.put(item);
                }
                chart.putOpt("data", data);
            } else if (chartType == 5 || chartType == 6 || chartType == 7) {
                JSONArray categories = new JSONArray();
                JSONArray datasets = new JSONArray();

                // Labels are taken from the first category only, and each label becomes its own
                // object. For first-category records A and B, categories is
                // [{"category":[{"label":"A"}]},{"category":[{"label":"B"}]}].
                boolean isSetCategoryLaebl = false;
                for (SKChartCategory category : mutilRecorders) {
                    JSONObject dataset = new JSONObject();
                    data = new JSONArray();
                    dataset.put("seriesname", category.getName());

                    for (int i = 0; i < category.getDataset().size(); i++) {
                        SKChartRecord record = category.getDataset().get(i);
                        JSONObject item = new JSONObject();
                        item.put("value", record.getValue());

                        data.put(item);

                        if (!isSetCategoryLaebl) {
                            JSONObject categoryJSON = new JSONObject();
                            JSONArray categoryArray = new JSONArray();
                            item = new JSONObject();
                            item.put("label", record.getLabel());

                            categoryArray.put(item);
                            categoryJSON.put("category", categoryArray);
                            categories.put(categoryJSON);
                        }
                    }

                    // Set after the first category even when that category is empty. An empty
                    // first category therefore leaves categories empty.
                    isSetCategoryLaebl = true;
                    dataset.put("data", data);
                    datasets.put(dataset);
                }

                chart.put("categories", categories);
                chart.put("dataset", datasets);
            }
            else if (chartType == 0) {
                JSONArray categoriesArray = new JSONArray();
                JSONArray dataArray = new JSONArray();
                JSONObject categoryArray = new JSONObject();
                JSONObject dataJson = new JSONObject();

                JSONArray categories = new JSONArray();
                JSONArray datas = new JSONArray();
                for (SKChartRecord record : recorders) {
                    JSONObject labelJson = new JSONObject();
                    labelJson.put("label", record.getLabel());
                    categories.put(labelJson);

                    JSONObject valueJson = new JSONObject();
                    valueJson.put("value", record.getValue());
                    datas.put(valueJson);
                }

                categoryArray.put("category", categories);
                dataJson.put("data", datas);

                categoriesArray.put(categoryArray);
                dataArray.put(dataJson);

                chart.put("categories", categoriesArray);
                chart.put("dataset", dataArray);
            }

            SKLogger.i(this, "JSON DATA: " + chart.toString());

            return chart.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Emits the same records as FusionCharts XML attributes. Unlike the JSON path, type 0 goes
     * into the flat set list here. The document is written to xmlTempFile.xml under DataPath plus
     * "xml", and the method returns that full path. It returns an empty string when the write
     * reports failure or when any exception is thrown.
     */
    private String generateXmlData() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", null);
            serializer.startTag("", "chart");
            serializer.attribute("", "bgcolor", "FFFFFF");
            serializer.attribute("", "showborder", "0");
            serializer.attribute("", "animation", "1");
            if (chartType == 2) {
                serializer.attribute("", "showpercentvalues", "1");
                serializer.attribute("", "decimals", "1");
                serializer.attribute("", "issliced", "0");
                serializer.attribute("", "basefontsize", "11");
            } else {
                if (chartType == 1 || chartType == 3) {
                    serializer.attribute("", "pieyscale", "70");
                    serializer.attribute("", "startingangle", "90");
                }
                serializer.attribute("", "formatNumberScale", "0");
                // Decimals are applied through the y-axis decimal keys, forced on, rather than the
                // plain decimals key used in the JSON output.
                serializer.attribute("", "forceYAxisValueDecimals", "1");
                serializer.attribute("", "yAxisValueDecimals", Integer.toString(digitDecimals));
                serializer.attribute("", "divlinecolor", "#CCCCCC");
                serializer.attribute("", "canvasbgcolor", "#FFFFFF");
                serializer.attribute("", "canvasbasecolor", "#CCCCCC");
                serializer.attribute("", "divlinealpha", "70");
                serializer.attribute("", "showcanvasbg", "0");
                serializer.attribute("", "showcanvasborder", "0");
            }

            if (chartType == 0 || chartType == 1 || chartType == 2 || chartType == 4 || chartType == 3) {
                for (SKChartRecord record : recorders) {
                    serializer.startTag("", "set");
                    serializer.attribute("", "label", record.getLabel());
                    serializer.attribute("", "value", record.getValue());
                    serializer.endTag("", "set");
                }
            } else if (chartType == 5 || chartType == 6 || chartType == 7) {

                // Set categories
                serializer.startTag("", "categories");
                // Category labels follow the same rule as the JSON path and come only from the
                // first category. The whole categories block is written before any dataset block.
                boolean isSetCategoryLaebl = false;
                for (SKChartCategory category : mutilRecorders) {
                    for (int i = 0; i < category.getDataset().size(); i++) {
                        SKChartRecord record = category.getDataset().get(i);

                        if (!isSetCategoryLaebl) {
                            serializer.startTag("", "category");
                            serializer.attribute("", "label", record.getLabel());
                            serializer.endTag("", "category");
                        }
                    }

                    isSetCategoryLaebl = true;
                }
                serializer.endTag("", "categories");

                // Set data set
                for (SKChartCategory category : mutilRecorders) {
                    // One dataset element per category, named by the category and holding
                    // value-only set tags in record order.
                    serializer.startTag("", "dataset");
                    serializer.attribute("", "seriesname", category.getName());

                    for (int i = 0; i < category.getDataset().size(); i++) {
                        SKChartRecord record = category.getDataset().get(i);

                        serializer.startTag("", "set");
                        serializer.attribute("", "value", record.getValue());
                        serializer.endTag("", "set");
                    }

                    serializer.endTag("", "dataset");
                }
            }

            serializer.endTag("", "chart");
            serializer.endDocument();

            boolean isWriteSucc = FileUtil.writeToXml(writer.toString(), SKConstants.DataPath + "xml", "xmlTempFile.xml");
            SKLogger.i(this, "The xml data is: " + writer.toString());
            // The returned path is the folder and file name passed to writeToXml, joined by a
            // slash.
            return isWriteSucc ? SKConstants.DataPath + "xml/xmlTempFile.xml"
                    : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps the chart type to a chart file name. Types 0 and 6 both map to ScrollColumn2D, and any
     * value outside 0 to 7, for example 8, falls through to Column3D.
     */
    private String getFusionChartType() {
        SKLogger.i(getClass(), "charttype===:" + chartType);
        return chartType == 0 ? "swf/ScrollColumn2D.swf" : (chartType == 1 ? "swf/Pie3D.swf"
                : (chartType == 2 ? "swf/Funnel.swf" : ((chartType == 3 ? "swf/Doughnut3D.swf" : (((chartType == 4) ? "swf/Line.swf"
                : (chartType == 6 ? "swf/ScrollColumn2D.swf" : (chartType == 7 ? "swf/ScrollLine2D.swf" : (chartType == 5 ? "swf/MSColumn3D.swf" : "swf/Column3D.swf")))))))));
    }

    /**
     * The div starts at 120 by 300 pixels. The script comes after the body, so the element already
     * exists when it runs, and it resizes the div to the body's client size before echarts.init
     * measures the container. The body has 100% height and no margin, so the chart fills the view.
     * The option is embedded as a JavaScript object literal through JSONObject.toString.
     */
    private String getStringForHtml1() {
        StringBuffer buff = new StringBuffer();

        buff.append("<html style='height: 100%;width:100%'>");
        buff.append("<head>");
        buff.append("<script type='text/javascript' src='js/echarts.min.js'></script>");
        buff.append("</head>");
        buff.append("<body style='height: 100%;margin: 0;padding: 0'>");
        buff.append("<div style='height:120px;width:300px'  id='echart'></div>");
        buff.append("</body>");
        buff.append("<script type='text/javascript'>");
        buff.append("document.getElementById('echart').style.height= document.body.clientHeight+'px';");
        buff.append("document.getElementById('echart').style.width= document.body.clientWidth+'px';");

        String optionStr = getEchardata().toString();
        buff.append("var option = " + optionStr + ";");
        SKLogger.i(this, "The html option: " + optionStr);
        buff.append("var myChart = echarts.init(document.getElementById('echart'));");
        buff.append("myChart.setOption(option);");
        buff.append("</script>");
        buff.append("</html>");
        return buff.toString();
    }


    /**
     * Every type gets tooltip and calculable, and only types 0, 4 and 5 also get the grid margins.
     * Any exception is printed, and whatever was put into the option before it is still returned.
     * Types without a case get no series.
     */
    public JSONObject getEchardata() {
        JSONObject option = new JSONObject();
        try {
            JSONObject grid = new JSONObject();
            grid.put("x", 60);
            grid.put("x2", 10);
            grid.put("y", 40);
            grid.put("y2", 40);

            JSONObject tooltip = new JSONObject();
            tooltip.put("show", true);

            option.put("tooltip", tooltip);
            option.put("calculable", false);
            switch (chartType) {
                // Type 11 falls through into the type 1 branch. The check inside gives type 1 a
                // single 50% radius, a full pie, and type 11 an inner and outer radius pair of 50%
                // and 66%, a ring.
                case 11:

                case 1: {
                    JSONArray series = new JSONArray();
                    JSONObject seriesdata = new JSONObject();
                    seriesdata.put("name", "");
                    seriesdata.put("type", "pie");
                    if (chartType == 1) {
                        seriesdata.put("radius", "50%");
                    } else {
                        JSONArray radius = new JSONArray();
                        radius.put("50%");
                        radius.put("66%");
                        seriesdata.put("radius", radius);
                    }
                    JSONArray data = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        JSONObject d = new JSONObject();
                        d.put("value", c.getValue());
                        // The slice name joins label and value with a comma, so a record with
                        // label North and value 12 is named "North,12".
                        d.put("name", c.getLabel() + "," + c.getValue());
                        data.put(d);
                    }
                    seriesdata.put("data", data);
                    series.put(seriesdata);
                    option.put("series", series);
                }
                break;
                // The legend text and series name are read from column 0 through SKControl, not
                // from mutilRecorders. Bars use one fixed color, and the {c} label formatter
                // prints each raw value.
                case 0: {
                    option.put("grid", grid);

                    String legendstr = SKControl.GetChartMultiColumnInfoAtIndex(getId(), 0);
                    JSONObject legend = new JSONObject();
                    JSONArray legenddata = new JSONArray();
                    legenddata.put(legendstr);
                    legend.put("data", legenddata);
                    option.put("legend", legend);

                    JSONArray xAxis = new JSONArray();
                    JSONObject xdata = new JSONObject();
                    xdata.put("type", "category");
                    xdata.put("show", true);
                    JSONArray xdataitems = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        xdataitems.put(c.getLabel());
                    }
                    xdata.put("data", xdataitems);
                    xAxis.put(xdata);
                    option.put("xAxis", xAxis);

                    JSONArray yAxis = new JSONArray();
                    JSONObject ydata = new JSONObject();
                    ydata.put("type", "value");
                    yAxis.put(ydata);
                    option.put("yAxis", yAxis);

                    JSONArray series = new JSONArray();
                    JSONObject seriesdata = new JSONObject();
                    seriesdata.put("name", legendstr);
                    seriesdata.put("type", "bar");
                    JSONObject itemStyle = new JSONObject();
                    JSONObject normal = new JSONObject();
                    JSONObject label = new JSONObject();
                    label.put("show", true);
                    normal.put("color", "#1c8af2");
                    label.put("formatter", "{c}");
                    normal.put("label", label);
                    itemStyle.put("normal", normal);
                    seriesdata.put("itemStyle", itemStyle);

                    JSONArray data = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        data.put(c.getValue());
                    }
                    seriesdata.put("data", data);
                    series.put(seriesdata);
                    option.put("series", series);
                }
                break;
                // Funnel slices use the same label-comma-value naming as the pie branch, with the
                // funnel set to 80% width from the left edge.
                case 2: {
                    JSONArray series = new JSONArray();
                    JSONObject seriesdata = new JSONObject();
                    seriesdata.put("name", "");
                    seriesdata.put("type", "funnel");
                    seriesdata.put("width", "80%");
                    seriesdata.put("x", "0");
                    JSONArray data = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        JSONObject d = new JSONObject();
                        d.put("value", c.getValue());
                        d.put("name", c.getLabel() + "," + c.getValue());
                        data.put(d);
                    }
                    seriesdata.put("data", data);
                    series.put(seriesdata);
                    option.put("series", series);
                }
                break;
                // Gauge gets one data entry per record, named by the label alone.
                case 3: {
                    JSONArray series = new JSONArray();
                    JSONObject seriesdata = new JSONObject();
                    seriesdata.put("name", "");
                    seriesdata.put("type", "gauge");
                    JSONArray data = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        JSONObject d = new JSONObject();
                        d.put("value", c.getValue());
                        d.put("name", c.getLabel());
                        data.put(d);
                    }
                    seriesdata.put("data", data);
                    series.put(seriesdata);
                    option.put("series", series);
                }
                break;
                case 4: {
                    //line
                    option.put("grid", grid);

                    JSONArray xAxis = new JSONArray();
                    JSONObject xdata = new JSONObject();
                    xdata.put("type", "category");
                    // boundaryGap false puts the first and last points on the axis edges instead
                    // of in the middle of their category slots.
                    xdata.put("boundaryGap", false);
                    xdata.put("show", true);
                    JSONArray xdataitems = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        xdataitems.put(c.getLabel());
                    }
                    xdata.put("data", xdataitems);
                    xAxis.put(xdata);
                    option.put("xAxis", xAxis);

                    JSONArray yAxis = new JSONArray();
                    JSONObject ydata = new JSONObject();
                    ydata.put("type", "value");
                    yAxis.put(ydata);
                    option.put("yAxis", yAxis);

                    JSONArray series = new JSONArray();
                    JSONObject seriesdata = new JSONObject();
                    seriesdata.put("name", "");
                    seriesdata.put("type", "line");
                    JSONObject itemStyle = new JSONObject();
                    JSONObject normal = new JSONObject();
                    JSONObject label = new JSONObject();
                    label.put("show", true);
                    label.put("position", "top");
                    label.put("formatter", "{c}");
                    normal.put("label", label);
                    itemStyle.put("normal", normal);
                    seriesdata.put("itemStyle", itemStyle);

                    JSONArray data = new JSONArray();
                    for (SKChartRecord c : recorders) {
                        data.put(c.getValue());
                    }
                    seriesdata.put("data", data);
                    series.put(seriesdata);
                    option.put("series", series);

                }
                break;
                // Legend entries and series are one per category, in list order, with matching
                // names so each legend entry refers to its series. X-axis labels come from the
                // first category only, which assumes every category has the same records in the
                // same order, as generateMutliRecordCategory produces. An empty list gives an
                // empty axis and no series.
                case 5: {
                    //multi-series bar
                    option.put("grid", grid);
                    JSONObject legend = new JSONObject();
                    JSONArray legenddata = new JSONArray();
                    for (SKChartCategory c : mutilRecorders) {
                        legenddata.put(c.getName());
                    }
                    legend.put("data", legenddata);
                    option.put("legend", legend);

                    JSONArray xAxis = new JSONArray();
                    JSONObject xdata = new JSONObject();
                    xdata.put("type", "category");
                    xdata.put("show", true);
                    JSONArray xdataitems = new JSONArray();
                    if (mutilRecorders != null && mutilRecorders.size() > 0) {
                        for (SKChartRecord c : mutilRecorders.get(0).getDataset()) {
                            xdataitems.put(c.getLabel());
                        }
                    }
                    xdata.put("data", xdataitems);
                    xAxis.put(xdata);
                    option.put("xAxis", xAxis);

                    JSONArray yAxis = new JSONArray();
                    JSONObject ydata = new JSONObject();
                    ydata.put("type", "value");
                    yAxis.put(ydata);
                    option.put("yAxis", yAxis);

                    JSONArray series = new JSONArray();
                    for (SKChartCategory a : mutilRecorders) {
                        JSONObject seriesdata = new JSONObject();
                        JSONArray data = new JSONArray();
                        for (SKChartRecord c : a.getDataset()) {
                            data.put(c.getValue());
                        }
                        JSONObject itemStyle = new JSONObject();
                        JSONObject normal = new JSONObject();
                        JSONObject label = new JSONObject();
                        seriesdata.put("type", "bar");
                        label.put("show", true);
                        label.put("position", "top");
                        label.put("formatter", "{c}");
                        normal.put("label", label);
                        itemStyle.put("normal", normal);
                        seriesdata.put("itemStyle", itemStyle);

                        seriesdata.put("data", data);
                        seriesdata.put("name", a.getName());
                        series.put(seriesdata);
                    }
                    option.put("series", series);

                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return option;
    }

    @Override
    public void RecycleRes() {
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getDigitDecimals() {
        return digitDecimals;
    }

    public void setDigitDecimals(int digitDecimals) {
        this.digitDecimals = digitDecimals;
    }

    public int getChartMultiColumnSize() {
        return chartMultiColumnSize;
    }

    public void setChartMultiColumnSize(int chartMultiColumnSize) {
        this.chartMultiColumnSize = chartMultiColumnSize;
    }

    /**
     * Pixel size of the view, as set by the caller. The FusionCharts builders convert it with
     * px2sp, while the ECharts page ignores it and sizes itself from the body.
     */
    private int nWidth;
    private int nHeight;

    public int getNWidth() {
        return nWidth;
    }

    public void setNWidth(int width) {
        this.nWidth = width;
    }

    public int getNHeight() {
        return nHeight;
    }

    public void setNHeight(int height) {
        this.nHeight = height;
    }

}
