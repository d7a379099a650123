/*
 * Shows a portrait, title-less consent screen and reports the user's choice to the caller through
 * the activity result. The notice is HTML with two links to agreement pages. onCreate builds the
 * notice text through getClickableHtml, which parses the HTML and hands each link to
 * setLinkClickable. A tap on a link then opens ShowActivity with the link's href as the "url"
 * extra, instead of launching a browser view intent. The OK button finishes with RESULT_OK and the
 * cancel button with RESULT_CANCELED; leaving any other way keeps the platform default,
 * RESULT_CANCELED.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SplashActivity extends Activity {
	private Button btnOK;
	private Button btnCancel;
	private TextView txtMsg;
	private TextView txtTitle;
	private EditText edtMsg;
	private String strMsg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so this call has
		// to come before the layout is set.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash_activity);
		btnOK = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtMsg=(TextView) this.findViewById(R.id.txtMsg);
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText("欢迎使用"+getString(R.string.app_name));
		strMsg="<p>&ensp;&ensp;&ensp;&ensp;请充分阅读并理解《<a href=\"yhxy.html\">用户协议</a>》和《<a href=\"yscl.html\">隐私政策</a>》，点击同意按钮代表你已经同意前述协" +
				"议及以下约定：</p>"+
				"&ensp;&ensp;&ensp;&ensp;1、在浏览使用时，我们可能会申请系统设备权限收集设备信息、日志信息，并申请存储权限，用于应用中下载资料及使用清理管理" +
				"。您可以选择关闭存储信息的权限，但关闭后您将无法使用下载到本地的功能。<br>" +
				"&ensp;&ensp;&ensp;&ensp;2、当您使用免费wifi功能时，我们会再征得您的同意后，收集您的地理位置信息，用于匹配您所在位置的wifi，节省网络流量" +
				"。地理位置信息属于敏感信息，拒绝提供该信息只会导致您无法使用免费的wifi功能，但不影响您正常使用启蒙语文提供的其他服务。";
		// The hrefs are relative names and are never resolved against a base here;
		// getClickableHtml swaps their spans, so the raw href string is what ShowActivity
		// receives.
		txtMsg.setText(this.getClickableHtml("<p>&ensp;&ensp;&ensp;&ensp;请充分阅读并理解《<a href=\"yhxy.html\">用户协议</a>》和《<a href=\"yscl.html" +
				"\">隐私政策</a>》，点击同意按钮代表你已经同意前述协议及以下约定：</p>"+
				"&ensp;&ensp;&ensp;&ensp;1、在浏览使用时，我们可能会申请系统设备权限收集设备信息、日志信息，并申请存储权限，用于应用中下载资料及使用清理管理" +
				"。您可以选择关闭存储信息的权限，但关闭后您将无法使用下载到本地的功能。<br>" +
				"&ensp;&ensp;&ensp;&ensp;2、当您使用免费wifi功能时，我们会再征得您的同意后，收集您的地理位置信息，用于匹配您所在位置的wifi，节省网络流量" +
				"。地理位置信息属于敏感信息，拒绝提供该信息只会导致您无法使用免费的wifi功能，但不影响您正常使用启蒙语文提供的其他服务。"));
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans
		// that getClickableHtml installs, and the links would do nothing.
		txtMsg.setMovementMethod(LinkMovementMethod.getInstance());

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so that the launching activity receives
				// RESULT_OK in its onActivityResult.
				setResult(RESULT_OK);
				SplashActivity.this.finish();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setResult(RESULT_CANCELED);
				SplashActivity.this.finish();
			}
		});


	}



	/**
	 * Html.fromHtml turns each anchor into a URLSpan, and copying the result into a
	 * SpannableStringBuilder makes the spans mutable so each one can be replaced over the same
	 * text. Input without anchors comes back with only its HTML formatting applied.
	 */
	private CharSequence getClickableHtml(String html) {

		Spanned spannedHtml = Html.fromHtml(html);

		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

		// getSpans returns a new array, so removing and adding spans inside the loop does not
		// disturb the iteration.
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);

		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);

		}

		return clickableHtmlBuilder;

	}


	/**
	 * Puts a ClickableSpan in place of the given URLSpan, with its range and flags, so a tap on
	 * the anchor text opens ShowActivity rather than the URLSpan's view intent.
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {

		// Range and flags are read before removeSpan because, once the span is detached,
		// getSpanStart and getSpanEnd return -1.
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// The href is passed on exactly as written, for example "yhxy.html" for the first
				// link.
				String url = urlSpan.getURL();
				Log.i("Link", "URL-click:" + url);
				Bundle bundle=new Bundle();
				bundle.putString("url",url);
				Intent intent=new Intent();
				intent.putExtras(bundle);
				intent.setClass(SplashActivity.this,ShowActivity.class);
				startActivity(intent);
			}
		};
		clickableHtmlBuilder.removeSpan(urlSpan);
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);

	}
}
