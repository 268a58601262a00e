/*
 * Screen for viewing and writing the UHF reader's hopping-frequency, output-level and sensitivity
 * settings, with values kept in the private "hzset" preferences. onCreate builds a fixed list of
 * frequency profiles whose slot 0 is the user's saved custom range, then initview wires the
 * widgets and loads the device's current values. The spinner listener copies the chosen profile
 * into the edit fields and stores its index. The save button writes the fields to the device and
 * records them in the same preferences.
 */
package com.sk.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.uhflibs.as3992_native;
import com.sk.customize.uhfsdk.R;
import com.sk.customize.uhfsdk.SKAsios6cUhf;

import java.util.ArrayList;
import java.util.List;

public class HZsetActivity extends Activity {

	private EditText et_start_freq;
	private EditText et_end_freq;
	private EditText et_increment;
	private EditText et_rssi;
	private EditText et_outputlevel_value;
	private EditText et_sensitivity_value;
	private Button button_save;
	private ImageView imgBack;
	private Spinner sp_freq_type;

	private SeekBar us_outputlevel;
	private SeekBar us_sensitivity;

	/**
	 * Profiles indexed by spinner position; slot 0 is the editable custom profile and is replaced
	 * whenever custom values are saved.
	 */
	private List<Freq_profile> freqProfile;

	/**
	 * Backing store for "hzset"; keys written here are read again on the next launch of this
	 * screen.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Device handle, set in initview; onClick assumes initview has already run.
	 */
	SKAsios6cUhf uhf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzset);

		sharedPreferences = getSharedPreferences("hzset", MODE_PRIVATE);

		// The custom range persisted by a previous save at spinner position 0; each value is 0
		// until one exists.
		int start2 = sharedPreferences.getInt("start2", 0);
		int end2 = sharedPreferences.getInt("end2", 0);
		int inc2 = sharedPreferences.getInt("inc2", 0);
		int rssi2 = sharedPreferences.getInt("rssi2", 0);
		Freq_profile freq_profile = new Freq_profile("0，用户自定义", start2, end2, inc2, rssi2, 1, 0, 10000);

		freqProfile = new ArrayList<>();
		// Placeholder for slot 0, overwritten by the saved custom profile once the list is filled.
		Freq_profile freq_profile1 = new Freq_profile("0，用户自定义", 0, 0, 0, 0, 1, 0, 10000);
		Freq_profile freq_profile2 = new Freq_profile("1，欧洲", 865700, 867500, 600, -40, 1, 0, 10000);
		Freq_profile freq_profile3 = new Freq_profile("2，日本", 952400, 953600, 1200, -87, 10, 100, 4000);
		Freq_profile freq_profile4 = new Freq_profile("3，美国", 902750, 927250, 500, -40, 1, 0, 400);
		Freq_profile freq_profile5 = new Freq_profile("4，中国 920.625", 920625, 924375, 750, -40, 1, 0, 10000);
		Freq_profile freq_profile6 = new Freq_profile("5，中国 840.125", 840125, 844875, 250, -40, 1, 0, 10000);
		Freq_profile freq_profile7 = new Freq_profile("6，韩国", 917300, 920300, 600, -40, 1, 0, 10000);

		freqProfile.add(freq_profile1);
		freqProfile.add(freq_profile2);
		freqProfile.add(freq_profile3);
		freqProfile.add(freq_profile4);
		freqProfile.add(freq_profile5);
		freqProfile.add(freq_profile6);
		freqProfile.add(freq_profile7);
		freqProfile.set(0, freq_profile);

		initview();

	}

	public void initview() {
		imgBack = (ImageView) findViewById(R.id.title_back);
		imgBack.setOnClickListener(mOnClickListener);
		button_save = (Button) findViewById(R.id.button_save);
		button_save.setOnClickListener(mOnClickListener);
		sp_freq_type = (Spinner) findViewById(R.id.sp_freq_type);
		sp_freq_type.setOnItemSelectedListener(mOnItemSelectedListener);

		et_start_freq = (EditText) findViewById(R.id.et_start_freq);
		et_end_freq = (EditText) findViewById(R.id.et_end_freq);
		et_increment = (EditText) findViewById(R.id.et_increment);
		et_rssi = (EditText) findViewById(R.id.et_rssi);
		et_outputlevel_value = (EditText) findViewById(R.id.lb_outputlevel_value);
		et_sensitivity_value = (EditText) findViewById(R.id.lb_sensitivity_value);

		us_outputlevel = (SeekBar) findViewById(R.id.us_outputlevel);
		us_sensitivity = (SeekBar) findViewById(R.id.us_sensitivity);
		// Output-level bar spans progress 0..19, shown as progress minus 19, so the level range is
		// -19..0; for example, level -6 sits at progress 13.
		us_outputlevel.setMax(19);
		us_outputlevel.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		// Sensitivity bar spans progress 0..42, shown as progress minus 90, so the range is
		// -90..-48; for example, -72 sits at progress 18.
		us_sensitivity.setMax(42);
		us_sensitivity.setOnSeekBarChangeListener(mOnSeekBarChangeListener1);

		uhf = SKAsios6cUhf.getInstance(HZsetActivity.this);

		// The device must initialise before any get_ call; on failure the bars and fields keep
		// their layout defaults.
		if (!uhf.initDevice()) {
			showCustomToast(HZsetActivity.this,"SKAsios6cUhf.initDevice error");
		} else {
			int output_level = uhf.get_level();// 输出功率
			int sensitivity_level = uhf.get_sensitivity();//灵敏度

			// Stored spinner index, defaulting to profile 1 when nothing has been saved yet.
			int index = sharedPreferences.getInt("index", 1);
			// Stored level and sensitivity fall back to the values just read from the device, so a
			// first launch shows the device's own settings.
			int level = sharedPreferences.getInt("level", output_level);
			int sensitivity = sharedPreferences.getInt("sensitivity", sensitivity_level);

			as3992_native.Freq_Msg fm = uhf.get_hopping_freq();// 读取 开始频率/ 终止频率/间隔频率/rssi

			Log.e("HZsetActivity", "get_freq_msg:start:" + fm.start + ",end:" + fm.stop + ",increment:" + fm.inc + ",rssi:" + fm.rssi
					+ ",listentime:" + fm.listentime + ",allocationtime:" + fm.allocationtime + ",idletime:" + fm.idletime + ","
			);

			// The selection made on the final pass of this loop decides the spinner's starting
			// item.
			for (int i = 0; i < freqProfile.size(); i++) {
				if (freqProfile.get(i).start == fm.start && freqProfile.get(i).stop == fm.stop
						&& i == index) {
					sp_freq_type.setSelection(i);
				} else {
					sp_freq_type.setSelection(index);
				}
			}
			// The bar is set from the level and the field is then read back from the bar, so it
			// shows the value as the bar holds it.
			if (output_level == level) {
				us_outputlevel.setProgress(output_level + 19);
				et_outputlevel_value.setText("" + (us_outputlevel.getProgress() - 19));
			} else {
				us_outputlevel.setProgress(level + 19);
				et_outputlevel_value.setText("" + (us_outputlevel.getProgress() - 19));
			}

			if (sensitivity == sensitivity_level) {
				us_sensitivity.setProgress(sensitivity_level + 90);
				et_sensitivity_value.setText("" + (us_sensitivity.getProgress() - 90));
			} else {
				us_sensitivity.setProgress(sensitivity + 90);
				et_sensitivity_value.setText("" + (us_sensitivity.getProgress() - 90));
			}
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.title_back) {
				finish();
			} else if (i == R.id.button_save) {
				int start = 0;
				int end = 0;
				int increment = 0;
				int rssi = 0;
				int level = 0 - 6;
				int sensitivity = 0 - 72;

				try {
					start = Integer.parseInt(et_start_freq.getText().toString());
				} catch (Exception e) {

				}
				try {
					end = Integer.parseInt(et_end_freq.getText().toString());
				} catch (Exception e) {

				}
				try {
					increment = Integer.parseInt(et_increment.getText().toString());
				} catch (Exception e) {

				}
				try {
					rssi = Integer.parseInt(et_rssi.getText().toString());
				} catch (Exception e) {

				}
				try {
					level = Integer.parseInt(et_outputlevel_value.getText().toString());
				} catch (Exception e) {

				}
				try {
					sensitivity = Integer.parseInt(et_sensitivity_value.getText().toString());
				} catch (Exception e) {

				}
				// Listen, allocation and idle times come from the selected profile, not from any
				// field.
				Freq_profile fp = freqProfile.get(sp_freq_type.getSelectedItemPosition());

				if (!uhf.initDevice()) {
					showCustomToast(HZsetActivity.this,"SKAsios6cUhf.initDevice error");
				} else {

					// The frequency values always come from the edit fields; for positions other
					// than 0 the fields are disabled and were filled from the profile, so they
					// match it.
					int setfreq = uhf.set_hopping_freq(start, end, increment, rssi);
					int setallparam = uhf.set_alloc_param(fp.listentime, fp.allocationtime, fp.idletime);
					int setlevel = uhf.set_level(level);
					int setsen = uhf.set_sensitivity(sensitivity);

					SharedPreferences prefs = getSharedPreferences("hzset", MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();
					int position = sp_freq_type.getSelectedItemPosition();
					// Only the custom profile is persisted and written back into slot 0, so
					// choosing position 0 again shows the values just saved.
					if (position == 0) {
						ed.putInt("start2", (int) start);
						ed.putInt("end2", (int) end);
						ed.putInt("inc2", (int) increment);
						ed.putInt("rssi2", (int) rssi);
						Freq_profile freq_profile = new Freq_profile("0，用户自定义", (int) start, (int) end, (int) increment, (int) rssi, 1, 0, 10000);
						freqProfile.set(0, freq_profile);
					}

					Log.e("HZsetActivity", "setfreq:" + setfreq + ",setallparam:" + setallparam + ",level:" + level + ",sensitivity:" + sensitivity + ",setlevel:" + setlevel + ",setsen:" + setsen);
					// The success toast needs both the hopping-frequency and allocation calls to
					// return 0; level and sensitivity results are only logged.
					if (setfreq == setallparam && setfreq == 0) {
						showCustomToast(HZsetActivity.this,getString(R.string.us_set_seccess));
					} else {
						showCustomToast(HZsetActivity.this,"setfreq:" + setfreq + ",setallparam:" + setallparam);
					}

					// fp was read before slot 0 was replaced, so these keys hold the profile as it
					// stood when the save began.
					ed.putInt("start", (int) fp.start);
					ed.putInt("stop", (int) fp.stop);
					ed.putInt("inc", (int) fp.inc);
					ed.putInt("rssi", (int) fp.rssi);
					ed.putInt("level", level);
					ed.putInt("sensitivity", sensitivity);
					// commit writes synchronously, so the values are on disk before the next
					// launch reads them.
					ed.commit();

				}
			}
		}
	};

	private AdapterView.OnItemSelectedListener mOnItemSelectedListener =
			new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View view, int index, long arg3) {

					SharedPreferences prefs = getSharedPreferences("hzset", MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();

					// Only the custom profile allows editing; fixed profiles lock the fields so
					// save sends their preset values.
					if (index == 0) {
						et_start_freq.setEnabled(true);
						et_end_freq.setEnabled(true);
						et_increment.setEnabled(true);
						et_rssi.setEnabled(true);
					} else {
						et_start_freq.setEnabled(false);
						et_end_freq.setEnabled(false);
						et_increment.setEnabled(false);
						et_rssi.setEnabled(false);
					}
					Freq_profile fp = freqProfile.get(index);
					et_start_freq.setText("" + fp.start);
					et_end_freq.setText("" + fp.stop);
					et_increment.setText("" + fp.inc);
					et_rssi.setText("" + fp.rssi);
					// The index is stored at selection time, before any save, so reopening the
					// screen restores the last choice even when nothing was written to the device.
					ed.putInt("index", index);
					ed.commit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			};

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener =
			new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					setValue(seekBar);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					setValue(seekBar);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					setValue(seekBar);
				}

				private void setValue(SeekBar seekBar) {
					// Shows progress minus 19; for example, progress 13 gives -6, the value save
					// will parse.
					et_outputlevel_value.setText("" + (seekBar.getProgress() - 19));
				}
			};

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener1 =
			new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					setValue(seekBar);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					setValue(seekBar);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					setValue(seekBar);
				}

				private void setValue(SeekBar seekBar) {
					// Shows progress minus 90; for example, progress 18 gives -72.
					et_sensitivity_value.setText("" + (seekBar.getProgress() - 90));
				}
			};


	/**
	 * Shows a long-duration toast; used for device-init errors and save results.
	 */
	public static void showCustomToast(Context context,String string){
		Toast toast = Toast.makeText(context,string, Toast.LENGTH_LONG);
		toast.show();
	}

}
