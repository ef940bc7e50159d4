/*
 * Shows a second promotion screen: a full-screen grid of icons whose taps open the store URL at
 * the same index when a network is connected, plus a start button and a policy button. Creating it
 * asks BannerAndFullAD to load an interstitial with the application context. The start button
 * moves on to Splash and finishes this activity. The policy button opens a web page and keeps this
 * screen. Back reopens MoreApps, whose iv_no button starts this activity, so the two screens can
 * lead into each other.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;
import com.ixvivio.hdvideo.convrt.Splash;

public class StartApps extends AppCompatActivity {
   ImageView startButton;
   ImageView policyButton;
	GridView startAppGrid;
	/**
	 * Grid icons. Entry i pairs with appUrls[i], because the click handler indexes appUrls by grid
	 * position. Both arrays hold 22 entries and must be changed together.
	 */
	int appIcons[] = {
			R.drawable.anniversary_mini_movie_maker,R.drawable.applock_secret_pro,
			R.drawable.arab_photo_suit,
			R.drawable.birthday_movie_maker,
			R.drawable.blazer_photo_suit,
			R.drawable.body_builder_photo_suit,
			R.drawable.christmas_photo_suit,
			R.drawable.commando_photo_suit,
			R.drawable.diwali_photo_frame,
			R.drawable.diwali_photo_video_music,
			R.drawable.focus_n_filter,
			R.drawable.girls_wedding_photo_suit,
			R.drawable.god_photo_movie_maker,
			R.drawable.halloween_photo_editor,

			R.drawable.halloween_photo_movie_maker,
			R.drawable.hd_video_cutter_trimmer,
			R.drawable.hot_photo_to_video_maker,
			R.drawable.ipl_photo_suit,
			R.drawable.love_mini_movie_maker,
			R.drawable.m_music_player,
			R.drawable.man_photo_suit,
			R.drawable.men_jackets_photo_suits

	};

	String[] appUrls = {
			"https://play.google.com/store/apps/details?id=com.aniversary.photovideo.movie.makerinnw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.nwapp.lckin.nwstle5.pstr",
			"https://play.google.com/store/apps/details?id=com.sampledev.arabphotosuit",
			"https://play.google.com/store/apps/details?id=com.birthday.photovideo.movie.makerinnw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.sampledev.blezerphotosuit",
			"https://play.google.com/store/apps/details?id=com.sampledev.bodybuilderphotosuit",
			"https://play.google.com/store/apps/details?id=com.christmas.phto.sut.nwstle",
			"https://play.google.com/store/apps/details?id=com.sampledev.commandophotosuit",
			"https://play.google.com/store/apps/details?id=com.nediwali.phto.frme.in.gltst.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.diwali.photo.video.music.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.focusn.nwfilter.nwtwxt",
			"https://play.google.com/store/apps/details?id=com.girlswddding.phto.sutin.newayww.pstr",
			"https://play.google.com/store/apps/details?id=com.god.photovideo.movie.makerinnw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.newgwhollving.phto.editr.in.nltst.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.halloween.photovideo.movie.makerin.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.hdvideo.cuttr.trmmer.in.nw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.hot.photovideo.movie.makerinnw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.com.sampledev.cricketphotosuit",
			"https://play.google.com/store/apps/details?id=com.love.photovideo.movie.makerinnw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.mmsic.plyr.in.nw.stle.pstr",
			"https://play.google.com/store/apps/details?id=com.sampledev.manphotosuit",
			"https://play.google.com/store/apps/details?id=com.sampledev.jacketphotosuit"

	};

	/**
	 * super.onBackPressed() finishes this activity by default, and MoreApps is then started, so
	 * Back leads to that screen rather than to whatever was below this one.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, MoreApps.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flags are set before super.onCreate and
		// setContentView, because requestWindowFeature must run before any content is added or it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startapps);
		// The interstitial is requested here, before any button on this screen can be pressed.
		BannerAndFullAD.loadInterstitial(getApplicationContext());

		startButton   =(ImageView)findViewById(R.id.iv_start);
		policyButton  =(ImageView)findViewById(R.id.ourpolicy);
		
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent=new Intent(StartApps.this,Splash.class);
					startActivity(intent);
					// finish() drops this screen from the back stack once Splash has been started.
					finish();
			}
		});
		policyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-site.example/privacy-policy"));
				// There is no finish() here, so returning from the browser comes back to this
				// screen.
				startActivity(intent);
				
			}
		});
		
		startAppGrid=(GridView)findViewById(R.id.startappgrid);
		// Reuses MoreAppAdapter with this screen's own icon list; the URLs stay in this activity
		// for the click handler.
		MoreAppAdapter moreAdapter=new MoreAppAdapter(this, appIcons);
		startAppGrid.setAdapter(moreAdapter);
		startAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
									long id) {
				if (isNetworkAvailable()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// position is used as an unchecked index, so it must stay below appUrls.length
					// (22).
					intent.setData(Uri.parse(appUrls[position]));
					StartApps.this.startActivity(intent);
				} else {

					Toast.makeText(StartApps.this, "Connect To Internet",
							Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	/**
	 * Uses the same test as MoreApps: the result is true only for a non-null active network that
	 * is both available and connected. The null test guards the later calls through
	 * short-circuiting, and the no-network case prints to standard output before returning false.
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
