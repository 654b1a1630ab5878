/*
 * Collects a phone number and an amount and sends them as a JSON-like string to the Unity object
 * "BackgroundService". onClick validates the input, sends the message and closes the screen;
 * otherwise it shows a toast and the screen stays open.
 */
package com.dravalor.happysquirrel.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dravalor.happysquirrel.R;
import com.dravalor.happysquirrel.Utils;
import com.mobclick.android.MobclickAgent;
import com.unity3d.player.UnityPlayer;

public class PaymentDialog extends Activity implements View.OnClickListener {

    private Button commit, cancel;
    private ArrayAdapter<String> adapter;
    private EditText numberInput;
    private Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	setContentView(R.layout.payment);
	setResult(Activity.RESULT_CANCELED);
	commit = findViewById(R.id.commit);
	cancel = findViewById(R.id.cancel);
	spinner = findViewById(R.id.spinner);
	adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, getResources()
			.getStringArray(R.array.payment_items));
	adapter.setDropDownViewResource(R.layout.spinneritem);
	spinner.setAdapter(adapter);
	numberInput = findViewById(R.id.number_input);
	commit.setOnClickListener(this);
	cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	if (v == commit) {
	    try {
		Log.e("onClick",
			spinner.getSelectedItemId() + " position = "
				+ spinner.getSelectedItemPosition());
		String phone = numberInput.getText().toString().trim();
		// Position 0 is never accepted, and the number must be exactly 11 ASCII digits. Any other
		// input shows payment_alert.
		if (spinner.getSelectedItemPosition() > 0
			&& phone.length() == 11 && isDigits(phone)) {
		    // The value is the position times 5, and the phone is inserted unquoted. For example,
		    // position 3 with 12345678901 sends {"phone":12345678901,"gameid":1,"value":15}.
		    UnityPlayer
			    .UnitySendMessage(
				    "BackgroundService",
				    "OnPaymentCommit",
				    "{\"phone\":"
					    + phone
					    + ",\"gameid\":1,\"value\":"
					    + spinner.getSelectedItemPosition()
					    * 5 + "}");
		    Log.e("Background Service",
			    "OnPaymentCommit :{\"phone\":"
				    + phone
				    + ",\"gameid\":1,\"value\":"
				    + spinner.getSelectedItemPosition() * 5
				    + "}");
		    finish();
		} else {
		    Utils.showToast(this, getString(R.string.payment_alert));
		}
	    } catch (Exception e) {
		e.printStackTrace();
		Utils.showToast(this, getString(R.string.number_alert));
	    }
	} else if (v == cancel) {
	    finish();
	}
    }

    /**
     * Only the characters '0' to '9' pass, so other Unicode digits fail.
     */
    private static boolean isDigits(String s) {
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c < '0' || c > '9') {
		return false;
	    }
	}
	return true;
    }

    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }
}
