/*
 * Gates the main screen behind a license dialog. If the shared preferences already hold the
 * accepted flag, it opens MainActivity at once and finishes. Otherwise it shows a dialog with the
 * license introduction that cannot be dismissed by back or outside taps. Accepting stores the flag
 * and moves on to MainActivity, while declining only closes this screen.
 */
package com.garvorix.match3base.activities;

import settings.PreferenceNames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvorix.match3Game.R;

public class LicenseActivity extends Activity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 既に同意しているか否か
		final SharedPreferences preferences = this.getSharedPreferences(PreferenceNames.getSharedPreferencesName(this), MODE_PRIVATE);
		if (preferences.getBoolean("pref_license_accepted", false)) {
			// true(=既に同意している→次の画面へ遷移)
			this.startActivity(new Intent(this, MainActivity.class));
			this.finish();
		} else {
			// 余白をとる
			final int padding = (int)(getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * 10f/*dip*/);
			// 開始テキスト
			final TextView textView = new TextView(this);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setPadding(padding, padding, padding, padding);
			textView.setText(R.string.license_introduction);
			try {
				// Makes links in the introduction text respond to taps.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// ダイアログを張り出す
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(textView);
			builder.setTitle(R.string.legal_privacy_title_license_agreement);
			// With cancelable false, back and outside taps do not close the dialog, so the cancel
			// listener below runs only if cancel is called in code.
			builder.setCancelable(false);
			builder.setPositiveButton(
					R.string.Map_CommonResultButton01,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							// commit writes the flag synchronously before MainActivity opens, so
							// the next launch skips the dialog.
							preferences.edit().putBoolean("pref_license_accepted", true).commit();
							dialog.dismiss();
							LicenseActivity.this.startActivity(new Intent(LicenseActivity.this, MainActivity.class));
							// Finishing removes this screen, so back from MainActivity does not
							// return to it.
							LicenseActivity.this.finish();
						}
					}
			);
			builder.setNegativeButton(
					R.string.Map_CommonResultButton02,
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
							// No flag is stored, so the dialog appears again on the next launch.
							LicenseActivity.this.finish();
						}
					}
			);
			builder.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						public void onCancel(final DialogInterface dialog) {
							LicenseActivity.this.finish();
						}
					}
			);
			builder.show();
		}
	}
}
