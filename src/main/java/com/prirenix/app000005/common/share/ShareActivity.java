/*
 * Shows a share sheet for the link and title passed in the intent extras, and shares either
 * through the Facebook share dialog or by opening WhatsApp, Twitter or Line through their URL
 * schemes. Facebook reports its outcome through the CallbackManager, but the other apps return
 * nothing, so onResume counts a return more than 3 seconds after launch as a success. Either way
 * reportShareAndNotify sends share_type to the optional callback URL, posts a ShareSuccessEvent on
 * EventBus and finishes the activity.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.request.ConnInfoApi;
import com.prirenix.app000005.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.SimpleCallback;

public class ShareActivity extends Activity implements View.OnClickListener{
	public static final String EXTRA_TITLE = "TITLE";
	public static final String EXTRA_CONTENT = "CONTENT";
	public static final String EXTRA_URL = "URL";
	public static final String EXTRA_IMAGE_URL = "IMGURL";
	public static final String EXTRA_CALLBACK_URL = "CALLBACK_URL";

	private String title,content,url,imageUrl,callbackUrl;
	/**
	 * Sent as share_type: 0 means no share chosen, 1 Facebook, 2 WhatsApp, 3 Twitter, 4 Line.
	 */
	private int shareType = 0;
	/**
	 * The time an external app was launched for sharing; 0 means no share is pending, which keeps
	 * onResume from reporting.
	 */
	private long lastShareTime=0;

	/**
	 * Receives Facebook share results only through the forwarding in onActivityResult.
	 */
	CallbackManager callbackManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		content = getIntent().getStringExtra(EXTRA_CONTENT);
		url = getIntent().getStringExtra(EXTRA_URL);
		imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		callbackUrl = getIntent().getStringExtra(EXTRA_CALLBACK_URL);
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.activity_share);

		findViewById(R.id.rl_bg).setOnClickListener(this);
		findViewById(R.id.share_cancel_button).setOnClickListener(this);
		findViewById(R.id.share_facebook_button).setOnClickListener(this);
		findViewById(R.id.share_whatsapp_button).setOnClickListener(this);
		findViewById(R.id.share_twitter_button).setOnClickListener(this);
		findViewById(R.id.share_line_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: an app launched at t that returns to this screen at t+5000 ms gets reported; a
		// return at t+2000 ms does not.
		if (lastShareTime>0 && System.currentTimeMillis()-lastShareTime>3000) { // 添加个时间判断这样比较不精确,只要时间大于3s无论是啥状态都认为是成功了
			reportShareAndNotify();
		}
	}

	@Override
	public void onClick(View view) {
		// Clears the previous choice so that state from an earlier click cannot leak into this
		// one.
		shareType = 0;
		lastShareTime = 0;
		switch (view.getId()) {
			case R.id.rl_bg:
			case R.id.share_cancel_button:
				finish();
				break;
			case R.id.share_facebook_button:
				shareType = 1;
				lastShareTime = 0;
				// Only the URL goes to Facebook, as link content; the title is not used in this
				// branch.
				ShareLinkContent content = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(url))
						.build();
				ShareDialog shareDialog = new ShareDialog(this);
				shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						reportShareAndNotify();
					}
					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onError(FacebookException error) {
						finish();
					}
				});
				// lastShareTime stays 0 for Facebook, so success is reported only by onSuccess and
				// never by the onResume timer.
				shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
				break;
			case R.id.share_whatsapp_button:
				shareType = 2;
				lastShareTime = System.currentTimeMillis();
				try {
					Uri uri = Uri.parse("whatsapp://send?text=" + URLEncoder.encode(title + " " + url, "utf-8"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					ToastUtils.show("Please install WhatsApp");
					// When no app handles the scheme, the launch time is cleared so the next
					// onResume does not count the share as a success.
					lastShareTime = 0;
				}
				break;
			case R.id.share_twitter_button:
				shareType = 3;
				lastShareTime = System.currentTimeMillis();
				try {
					Uri uri = Uri.parse("twitter://post?message=" + URLEncoder.encode(title + " " + url, "utf-8"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					ToastUtils.show("Please install Twitter");
					lastShareTime = 0;
				}
				break;
			case R.id.share_line_button:
				shareType = 4;
				lastShareTime = System.currentTimeMillis();
				try {
					Uri uri = Uri.parse("line://msg/text/" + URLEncoder.encode(title + " " + url, "utf-8"));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					ToastUtils.show("Please install Line");
					lastShareTime = 0;
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the Facebook dialog's callback would never fire.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void reportShareAndNotify() {
		// With a callback URL, the event is posted only after the request succeeds and finish
		// waits for onFinish; without one, the event is posted at once, with callbackUrl left
		// null.
		if (callbackUrl!= null && callbackUrl.length()>0) {
			Map<String, String> params = new HashMap<>();
			params.put("share_type", shareType + "");
			new ConnInfoApi(callbackUrl).get(params, new SimpleCallback() {
				@Override
				public void onSuccess() {
					ShareSuccessEvent event = new ShareSuccessEvent();
					// Carries the callback URL that was just requested, so subscribers can tell
					// which share it reports.
					event.callbackUrl = callbackUrl;
					EventBus.getDefault().post(event);
				}

				@Override
				public void onFinish() {
					finish();
				}
			});
		} else {
			EventBus.getDefault().post(new ShareSuccessEvent());
			finish();
		}
	}

}
