/*
 * Opens the sales chart form through FormRunner and checks its controls. Chart controls 11022 to
 * 11024 each load an HTML page with an ECharts option built from the engine's columns and values.
 * Web control 11026 loads a URL from the rule's server. Because Robolectric's WebView runs no
 * pages, the tests call its WebViewClient and JavaScript interface by hand, feeding them what the
 * served page holds, and read control 11025 for what the engine was told.
 */
package com.sk.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The sales chart form (cell BU 1102, Sales > Reports): three charts and a web page. */
@RunWith(RobolectricTestRunner.class)
public class ChartWebTest {

	@Rule
	public AppRule app = new AppRule();

	/** The ECharts option of the page a chart control loaded. */
	private static JSONObject option(FormRunner f, int chart) throws Exception {
		// Chart pages are loaded as data with the asset folder as base URL, so the relative
		// js/echarts.min.js resolves from the app's assets.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) f.view(chart).findViewById(R.id.skview_webview))
				.getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("<script type='text/javascript' src='js/echarts.min.js'>"));
		// The lazy group stops at the first ";var myChart", so the option's JSON ends there.
		Matcher m = Pattern.compile("var option = (.*?);var myChart").matcher(page.data);
		assertTrue(m.find());
		return new JSONObject(m.group(1));
	}

	private static String status(FormRunner f) {
		// Settling first lets the engine's event write the status text before it is read.
		f.settle();
		return FormRunner.text(f.view(11025));
	}

	@Test
	public void eachChartLoadsAnEChartsPageOfItsTypeFromTheEnginesColumnsAndValues() throws Exception {
		FormRunner f = FormRunner.open(app, 1, 2, 1);
		// two columns make the bar chart a bar chart per column
		JSONObject bar = option(f, 11022);
		// Each of the two columns becomes a legend entry and a series of its own.
		assertEquals("[\"Sales\",\"Target\"]", bar.getJSONObject("legend").getJSONArray("data").toString());
		assertEquals("[\"Jan\",\"Feb\",\"Mar\",\"Apr\"]", bar.getJSONArray("xAxis").getJSONObject(0).getJSONArray("data").toString());
		JSONArray series = bar.getJSONArray("series");
		// The second series carries the Target column's values as strings.
		assertEquals("bar Target [\"100\",\"140\",\"160\",\"150\"]", series.getJSONObject(1).getString("type") + " "
				+ series.getJSONObject(1).getString("name") + " " + series.getJSONObject(1).getJSONArray("data"));

		JSONObject pie = option(f, 11023).getJSONArray("series").getJSONObject(0);
		assertEquals("pie", pie.getString("type"));
		// A pie slice's name holds both the label and the value, as in "North,35".
		assertEquals("North,35", pie.getJSONArray("data").getJSONObject(0).getString("name"));

		JSONObject line = option(f, 11024);
		assertEquals("line", line.getJSONArray("series").getJSONObject(0).getString("type"));
		assertEquals("[\"18\",\"24\",\"21\",\"30\"]", line.getJSONArray("series").getJSONObject(0).getJSONArray("data").toString());

		// the script the pages load is among the app's assets
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("js/echarts.min.js")) {
			// The "\\A" delimiter makes the whole stream a single token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("echarts"));
		}
	}

	@Test
	public void theWebPageLoadsItsUrlAndTellsTheEngineOfLoadsLinksAndItsScriptCalls() throws Exception {
		FormRunner f = FormRunner.open(app, 1, 2, 1);
		WebView web = f.view(11026).findViewById(R.id.webview);
		// The page lives under the web address of the rule's server.
		String url = app.server.webServer() + "/web/sales";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}

		// WebView here runs no pages: the calls the framework would make, with what the page holds
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Reporting the page as finished must show "Page loaded" in the status control.
		client.onPageFinished(web, url);
		assertEquals("Page loaded", status(f));

		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(link.find());
		// A true return means the client handles the link itself: it reports it and loads the
		// detail page into the same view.
		assertTrue(client.shouldOverrideUrlLoading(web, app.server.webServer() + link.group(1)));
		assertEquals("Opened " + app.server.webServer() + "/web/sales/detail", status(f));
		assertEquals(app.server.webServer() + "/web/sales/detail", shadowOf(web).getLastLoadedUrl());

		// Group 1 is the name of the registered interface; groups 2 and 3 are the two quoted
		// arguments the page passes to SkInvoke.
		Matcher call = Pattern.compile("(\\w+)\\.SkInvoke\\('([^']*)', '([^']*)'\\)").matcher(html);
		assertTrue(call.find());
		Object sink = shadowOf(web).getJavascriptInterface(call.group(1));
		Method invoke = sink.getClass().getMethod("SkInvoke", String.class, String.class);
		// Pages can reach only methods that carry @JavascriptInterface.
		assertTrue(invoke.isAnnotationPresent(JavascriptInterface.class));
		invoke.invoke(sink, call.group(2), call.group(3));
		assertEquals("Page says: A-1001", status(f));
	}

	@Test
	public void aLinkToThePaymentAppWhenItIsNotInstalledLeavesThePageAsItIs() throws Exception {
		FormRunner f = FormRunner.open(app, 1, 2, 1);
		WebView web = f.view(11026).findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// no app on the phone answers the link
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"intent://platformapi/startapp?appId=20000067#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end"));
		// The link is consumed without any load, so the last loaded URL is still the original
		// page.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
