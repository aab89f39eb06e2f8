/*
 * A notification settings screen with three toggles: new messages, ringtone and vibration. Each
 * toggle starts from its stored value in Settings and writes the new state back every time it
 * changes, so no save step is needed. ButterKnife.bind runs right after setContentView, because
 * the toggle fields are only filled once the layout exists and are used just after.
 */
package com.talnolin.activities.mypet;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Settings;
import com.talnolin.activities.HeadActivity;
import com.talnolin.views.ToggleButton;

public class MessageNotifyActivity extends HeadActivity {
	@Bind(R.id.toggle_newmessage)
	ToggleButton newMsgView;
	@Bind(R.id.toggle_ringtone)
	ToggleButton ringView;
	@Bind(R.id.toggle_vibrator)
	ToggleButton vibrationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_activity_message_notify);
		ButterKnife.bind(this);
		// Shows the stored states before the listeners are attached.
		if (Settings.isMessageOpen(this))
			newMsgView.setToggleOn();
		else
			newMsgView.setToggleOff();

		if (Settings.isVibratorOpen(this))
			vibrationView.setToggleOn();
		else vibrationView.setToggleOff();

		if (Settings.isRingtoneOpen(this))
			ringView.setToggleOn();
		else
			ringView.setToggleOff();

		newMsgView.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				Settings.setMessageOpen(MessageNotifyActivity.this, on);
			}
		});

		ringView.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				Settings.setRingtoneOpen(MessageNotifyActivity.this, on);
			}
		});

		vibrationView.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				Settings.setVibratorOpen(MessageNotifyActivity.this, on);
			}
		});
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.message_notify);
	}
}
