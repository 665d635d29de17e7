/*
 * Shows the About screen: a bundled HTML page is loaded into a WebView with JavaScript enabled,
 * and the page calls back into Java through a bridge object registered as javaApi. doCreate reads
 * the page from assets, wires the bridge and a progress client, and shows a progress dialog.
 * ProgressChromeClient updates that dialog and dismisses it when loading reaches 100. The bridge
 * methods return version text and locale-dependent HTML snippets for the page to insert, and
 * enableDebug sends an analytics event and closes the screen. doDestroy dismisses a dialog still
 * showing and destroys the WebView.
 */
package yo.host.ui.options;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

import app.base.BaseActivity;

import app.model2.BuildFlags;

import app.host.HostApp;

import i18n.Localizer;

import info.BuildInfo;

import layout.ActivityLayoutHelper;

import logging.Log2;
import app.runtime.AppRuntime;

import kotlin.Unit;

import text.StringUtils;

import yo.app.R;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.options.GeneralSettings;

@SuppressLint({"SetJavaScriptEnabled"})
public class AboutActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    private boolean destroyed;

    public AboutActivity() {
        super(HostApp.getInstance().readyGate);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        // If inflating the layout fails, the activity finishes and returns before any view lookup.
        // UnsatisfiedLinkError is caught on its own because it is an Error rather than an
        // Exception, and it is not logged.
        try {
            setContentView(R.layout.about_activity);
        } catch (UnsatisfiedLinkError error) {
            this.finish();
            return;
        } catch (Exception e) {
            Log2.error(e);
            this.finish();
            return;
        }
        ActivityLayoutHelper.apply(this, findViewById(R.id.about_layout));

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(Localizer.translate("About"));

        WebView webView = (WebView) this.findViewById(R.id.web_content);

        InputStream inputStream = null;
        try {
            inputStream = this.getAssets().open("about/about.html");
        } catch (IOException e) {
            e.printStackTrace();
        }

        String contentString = StringUtils.readText(inputStream);
        webView.setWebChromeClient(new ProgressChromeClient());
        JavaApiBridge javaApiBridge = new JavaApiBridge(this.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // The name javaApi is the global object the page's script uses to reach JavaApiBridge;
        // only methods marked @JavascriptInterface can be called from it.
        webView.addJavascriptInterface(javaApiBridge, "javaApi");
        // setForceDarkAllowed exists only from API 29, so force-dark is allowed only on those
        // versions and only when the night-mode resource flag is true.
        if (Build.VERSION.SDK_INT >= 29 && getResources().getBoolean(R.bool.isNightMode)) {
            webView.setForceDarkAllowed(true);
        }

        // The dialog is created before loading starts, because ProgressChromeClient writes to
        // progressDialog on every progress callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(Localizer.translate("Please wait..."));
        progressDialog.setProgress(0);
        progressDialog.show();

        // The base URL places the content inside the about folder of the assets, so relative links
        // and resources in the HTML resolve there.
        webView.loadDataWithBaseURL("file:///android_asset/about/about.html", contentString, "text/html", "utf-8", null);
    }

    @Override
    protected void doDestroy() {
        this.destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The WebView is looked up again by id rather than kept in a field; destroy releases it
        // once the screen goes away.
        WebView webView = (WebView) this.findViewById(R.id.web_content);
        if (webView != null) {
            webView.destroy();
        }
    }

    private final class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 and the dialog closes only on exactly 100; for example,
            // updates of 10, 60 and 100 dismiss it on the third call.
            progressDialog.setProgress(newProgress);
            if (newProgress == 100) {
                progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    final class JavaApiBridge {
        public JavaApiBridge(Context context) {
        }

        @JavascriptInterface
        public void enableDebug() {
            // Sends AboutActivityProvider, which flips debug mode when run, and closes the About
            // screen.
            AppRuntime.getInstance().getAnalytics().send(AboutActivityProvider.INSTANCE);
            // The screen closes right after the event is sent, so control never returns to the
            // page after this call.
            finish();
        }

        /**
         * Application version, with the client id appended in dev builds.
         */
        @JavascriptInterface
        public String getBuildVersion() {
            // In dev builds the result is the version, then a line-break tag and cid= followed by
            // the client id, as HTML for the page to insert.
            String versionName = BuildInfo.Companion.getVersion();
            if (BuildFlags.isDev) {
                versionName += "\n<br/>cid=" + GeneralSettings.getClientId();
            }
            return versionName;
        }

        /**
         * Message from developer
         */
        @JavascriptInterface
        public String getMessageFromRussia() {
            // The language comes from Localizer.isRussian(); every other locale gets the English
            // line.
            if (Localizer.isRussian()) {
                return "Сделано в России, с любовью.";
            }
            return "Made in Russia with Love.";
        }

        /**
         * Facebook link.
         */
        @JavascriptInterface
        public String getFacebookString() {
            // Returns an HTML link line for every locale except when Localizer.isChina() is true,
            // where the empty string leaves the page without it.
            if (!Localizer.isChina()) {
                return "Follow the project: <a href=\"http://facebook.com/skycastapp\" target=\"_blank\">facebook.com/skycastapp</a><br/>\n";
            } else {
                return "";
            }
        }

        /**
         * Link to the 4PDA forum.
         */
        @JavascriptInterface
        public String getForPdaString() {
            // Only the Russian locale gets this forum block; every other locale gets an empty
            // string and nothing is shown.
            if (Localizer.isRussian()) {
                return "Задайте нам вопрос или сообщите о проблеме.\n<a href=\"http://4pda.to/forum/index.php?showtopic=566120\" target=\"_blank\">Погода Skycast на 4PDA</a><br/>\n<br/>\n";
            }
            return "";
        }

        /**
         * Delegates to toggleDebugMode, so each call inverts the stored debug flag and two calls
         * in a row restore it.
         */
        public static Unit toggleDebug() {
            return toggleDebugMode();
        }

        // Flips the debug mode flag
        private static Unit toggleDebugMode() {
            DebugOptions.INSTANCE.setDebugMode(!DebugOptions.INSTANCE.isDebugMode());
            return null;
        }
    }
}
