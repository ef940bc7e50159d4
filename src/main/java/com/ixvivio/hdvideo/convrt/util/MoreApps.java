/*
 * Shows a full-screen grid of app icons. A tap opens the store page at the same index in a
 * parallel URL array through an ACTION_VIEW intent, but only when a connected network is found;
 * otherwise it shows a short toast. Two image buttons are the only way out: iv_no starts StartApps
 * and finishes this activity, and iv_yes only finishes it. Back presses are ignored.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;

public class MoreApps extends Activity implements View.OnClickListener{

	ImageView  noButton,yesButton;
	GridView moreAppGrid;
	/**
	 * Icons in grid order. Entry i pairs with appUrls[i], because the click handler indexes
	 * appUrls by grid position. Both arrays hold 22 entries, so an addition or removal in one must
	 * be made at the same index in the other.
	 */
	int appIcons[]={
			 R.drawable.men_sherwani_photo_suits,R.drawable.model_photo_suit,
			 R.drawable.modi_keynote_prank,
			 R.drawable.navratri_photo_suit,
			 R.drawable.patidar_photo_suit,
			 R.drawable.photo_effect_editor_filter,
			 R.drawable.photo_filter,
			 R.drawable.photo_suit,
			 R.drawable.photo_video_lock,
			 R.drawable.police_photo_suit,
			 R.drawable.police_suits,
			 R.drawable.ringtone_mixer,
			 R.drawable.shirt_photo_suit,
			 R.drawable.splash_color_effect,

			 R.drawable.superhero_suits,
			 R.drawable.t_shirt_photo_suit,
			 R.drawable.total_video_converter,
			 R.drawable.vx_video_player,
			 R.drawable.wedding_album_maker,
			 R.drawable.woman_saree_photo_suits,
			 R.drawable.women_fashion_photo_suit,
			 
			 R.drawable.women_salwar_photo_suit
	};

	String[] appUrls={
			"https://play.google.com/store/apps/details?id=com.sampledev.shervaniphotosuit",
			 "https://play.google.com/store/apps/details?id=com.sampledev.modelphotosuit",
			 "https://play.google.com/store/apps/details?id=com.currency.nwmodiki.notep",
			 "https://play.google.com/store/apps/details?id=com.nvratri.phto.sutin.newayww.pstr",
			 "https://play.google.com/store/apps/details?id=com.patidar.phto.sutin.newayww.pstr",
			 "https://play.google.com/store/apps/details?id=com.phot.editr.fltr.innw.stle.pstr",

			 "https://play.google.com/store/apps/details?id=com.phot.fltr.innw.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.sampledev.suitphotosuit",
			 "https://play.google.com/store/apps/details?id=com.pht.tovido.lcknw.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.sampledev.policephotosuit",
			 "https://play.google.com/store/apps/details?id=com.sampledev.womanpolicephotosuit",
			 "https://play.google.com/store/apps/details?id=com.rngtne.mxr5.in.nw.stle.pstr",

			 "https://play.google.com/store/apps/details?id=com.sampledev.casualshirtphotosuit",
			 "https://play.google.com/store/apps/details?id=com.splsh.colr.effct.in.nwac.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.sampledev.superherophotosuit",
			 "https://play.google.com/store/apps/details?id=com.sampledev.tshirtphotosuit",
			 "https://play.google.com/store/apps/details?id=com.totlvideo.convrtr.innw5.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.vxvideo.plyr.in.nw.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.wedding.photovideo.movie.makerinnw.stle.pstr",
			 "https://play.google.com/store/apps/details?id=com.sampledev.womensareephotosuit",
			 "https://play.google.com/store/apps/details?id=com.sampledev.womanmodelphotosuit",  
			 "https://play.google.com/store/apps/details?id=com.sampledev.womansalwarphotosuit"
			 
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, because requesting a window feature after
		// content has been added throws on Android.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.moreapps);
		
		   moreAppGrid=(GridView)findViewById(R.id.moreappgrid);
		   noButton=(ImageView)findViewById(R.id.iv_no);
		   yesButton=(ImageView)findViewById(R.id.iv_yes);
		   
		   noButton.setOnClickListener(this);
		   yesButton.setOnClickListener(this);
		   // The adapter gets only the icon array; the click listener below looks up the URL
		   // itself.
		   MoreAppAdapter moreAdapter=new MoreAppAdapter(this, appIcons);
		   moreAppGrid.setAdapter(moreAdapter);
		   moreAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position,
						long id) {
					// Connectivity is checked on each tap, so a network lost after the screen
					// opened is caught before any intent is sent.
					if (isNetworkAvailable()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// position is used as an unchecked index, so it must stay below
						// appUrls.length (22).
						intent.setData(Uri.parse(appUrls[position]));
						MoreApps.this.startActivity(intent);
					} else {

						Toast.makeText(MoreApps.this, "Connect To Internet",
								Toast.LENGTH_SHORT).show();
						
					}
					
				}
			});
	}

	// Back navigation is intentionally disabled on this screen
	@Override
	public void onBackPressed() {
	}

	/**
	 * Handles both buttons registered in onCreate. A view carries one id, so at most one of the
	 * two separate checks matches.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_no) {
			// finish() drops this screen from the back stack once StartApps is started. StartApps
			// reopens this activity itself when Back is pressed there.
			startActivity(new Intent(getApplicationContext(), StartApps.class));
			finish();
		}
		
		if(v.getId()==R.id.iv_yes){
			finish();
		}
	}

	/**
	 * Returns true only when an active network exists and is both available and connected. The
	 * null test comes first, so the short-circuiting && never calls isAvailable on a null result.
	 * With no network, the method prints to standard output and returns false.
	 */
	private boolean isNetworkAvailable() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			connected = true;
		} else {
			connected = false;
			System.out.println("Internet Connection Not Present");
		}
		return connected;

	}
}
