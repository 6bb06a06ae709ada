/*
 * Shows a WebView that loads a URL either by GET or by POST with a prebuilt form body, both read
 * from the arguments set in newInstance. A WebViewClient checks every page start. On a payment
 * success URL on either of two hosts, it sets RESULT_OK on the hosting activity; for one host the
 * result also carries the last path segment as a session id. Page finish dismisses the progress
 * indicator, and downloads are handed to another app through ACTION_VIEW.
 */
package pl.milerio.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.base.BaseFragment;

import pl.milerio.utils.AnalyticsTracker;

public class CustomWebViewFragment extends BaseFragment implements DownloadListener
{
    private static final String TAG = CustomWebViewFragment.class.getSimpleName();
    /**
     * Extra key for the session id in the returned intent; code reading the result uses this same
     * field.
     */
    public static String payuSessionKey = "KEY_EXTRA_PAYU_SESSION_ID";

    // region Creator
    public static Fragment newInstance(String url, String postData)
    {
        Fragment fragment = new CustomWebViewFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", url);
        args.putString("EXTRA_POST_DATA", postData);
        fragment.setArguments(args);
        return fragment;
    }
    // endregion

    // region Views
    @BindView(R.id.webView)
    WebView webView;
    // endregion

    // region BaseFragment methods

    @Override protected boolean shouldHaveOptionsMenu()
    {
        return false;
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.fragment_custom_webview;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        WebViewClient client = new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // onPageFinished can arrive after the fragment is detached or the activity is
                // destroyed, so progress is dismissed only while a live activity is attached.
                if (getActivity() != null && !getActivity().isDestroyed())
                {
                    dismissProgress();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Log.v(TAG, "onPageStarted:" + url);

                Uri pageUri = Uri.parse(url);

                if (isPageAt(pageUri, "cardlearn.example", "/payment/payUTransaction/success"))
                {
                    Uri uri = pageUri;
                    String sessionId = uri.getLastPathSegment();

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(payuSessionKey, sessionId);
                    // getActivity() returns null once the fragment is detached; the resulting
                    // NullPointerException is recorded instead of escaping the page callback.
                    try
                    {
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    }
                    catch (NullPointerException e)
                    {
                        AnalyticsTracker.recordException(e);
                    }
                }
                else if (isPageAt(pageUri, "wordtrainer.example", "/payment/payPal/success"))
                {
                    // Same success handling for the second host, but the result has no extras.
                    try
                    {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    catch (NullPointerException e)
                    {
                        AnalyticsTracker.recordException(e);
                    }
                }
            }
        };

        webView.setWebViewClient(client);

        String postData = getArguments().getString("EXTRA_POST_DATA");
        String url = getArguments().getString("EXTRA_URL");

        // A non-null body means a POST with those bytes; otherwise the same URL is fetched with a
        // plain GET.
        if (postData != null)
        {
            webView.postUrl(url, postData.getBytes());
        }
        else
        {
            webView.loadUrl(getArguments().getString("EXTRA_URL"));
        }

        // downloads are handed over to an external app
        webView.setDownloadListener(this);
    }

    /**
     * True only for http or https Uris whose host equals host or ends in "." plus host, ignoring
     * case, and whose path starts with pathPrefix. Example: "shop.cardlearn.example" matches
     * "cardlearn.example", while "xcardlearn.example" does not because of the required dot.
     */
    private static boolean isPageAt(Uri uri, String host, String pathPrefix)
    {
        String scheme = uri.getScheme();
        String uriHost = uri.getHost();
        String path = uri.getPath();
        // Uris such as "about:blank" have no host or path, so missing parts give false instead of
        // a NullPointerException below.
        if (scheme == null || uriHost == null || path == null)
        {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme))
        {
            return false;
        }
        // Only the page's host is lowercased, with Locale.ROOT so device language plays no part.
        // The host argument is compared as given, so it must already be lower case.
        String h = uriHost.toLowerCase(java.util.Locale.ROOT);
        boolean hostMatches = h.equals(host) || h.endsWith("." + host);
        return hostMatches && path.startsWith(pathPrefix);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // Any download URL goes to ACTION_VIEW. startActivity throws ActivityNotFoundException
        // when no installed app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    // endregion
}
