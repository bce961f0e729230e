/*
 * DrActivity variant chosen when launchFromHome is true: it records the launchFromHome extra,
 * returns false from e(), plays a still and pop-down animation pair on finish, and closes itself
 * when a child returns result code -1009.
 */
package com.solmero.borrower;

import android.content.Intent;
import android.os.Bundle;

import com.hero.HeroActivity;

import mafia.R;

public class DrOneActivity extends DrActivity {
	private boolean launchFromHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchFromHome = getIntent()
				.getBooleanExtra("launchFromHome", false);
	}
	


	@Override
	public boolean e() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
		HeroActivity.a(this, R.anim.activity_still,
				R.anim.activity_pop_down);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish runs before the superclass handles the result.
		if (resultCode == -1009) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
