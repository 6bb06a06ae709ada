/*
 * Hosts a web page in CustomWebViewFragment, configured entirely through intent extras written by
 * WebViewIntent: a URL, a title, an optional form-encoded POST body and an optional course id.
 * initViews adds the fragment only on a fresh start. onDestroy posts BuyCourseEvent carrying the
 * course id over EventBus, or BuyPremiumEvent when no course id was given.
 */
package pl.milerio.view.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.events.BuyCourseEvent;
import app.events.BuyPremiumEvent;

public class CustomWebViewActivity extends BaseActivity
{
    // region Activity methods
    @Override
    protected void onDestroy()
    {
        // -1 means no course id extra. WebViewIntent writes one only when courseId is non-null.
        int courseId = getIntent().getIntExtra("EXTRA_COURSE_ID", -1);
        if (courseId != -1)
        {
            EventBus.getDefault().post(new BuyCourseEvent(courseId));
        }
        else
        {
            EventBus.getDefault().post(new BuyPremiumEvent());
        }
        super.onDestroy();
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        setTitle(getIntent().getStringExtra("EXTRA_NAME"));
        setHomeUpEnabled(true);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in R.id.container.
        if (null == savedInstanceState)
        {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, CustomWebViewFragment.newInstance(getIntent().getStringExtra
                    ("EXTRA_URL"), getIntent().getStringExtra("EXTRA_POST_DATA")))
                .commit();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_custom_webview;
    }
    // endregion

    public static class WebViewIntent extends Intent
    {
        /**
         * postData and courseId are optional. Leaving them null omits their extras, so the
         * fragment loads with GET and onDestroy posts BuyPremiumEvent.
         */
        public WebViewIntent(Context context, String url, String name, Integer courseId, HashMap<String, String> postData)
        {
            super(context, CustomWebViewActivity.class);
            putExtra("EXTRA_URL", url);
            putExtra("EXTRA_NAME", name);
            if (postData != null)
            {
                putExtra("EXTRA_POST_DATA", encodeParams(postData));
            }
            if (courseId != null)
            {
                putExtra("EXTRA_COURSE_ID", courseId.intValue());
            }
        }

        /**
         * Minimal form: no title, no POST body and no course id, so the title is null and
         * onDestroy posts BuyPremiumEvent.
         */
        public WebViewIntent(Context context, String url)
        {
            super(context, CustomWebViewActivity.class);
            putExtra("EXTRA_URL", url);
        }

        /**
         * Builds a form body with UTF-8 URL-encoded values and keys appended as given, in HashMap
         * iteration order. Example: {"q": "a b"} gives "q=a+b", and an empty map gives "".
         */
        private String encodeParams(HashMap<String, String> postData)
        {
            StringBuilder result = new StringBuilder();

            Iterator itr = postData.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry pair = (Map.Entry) itr.next();
                try
                {
                    result.append(pair.getKey());
                    result.append("=");
                    result.append(URLEncoder.encode(pair.getValue().toString(), "UTF-8"));
                    result.append("&");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            // drop the trailing "&"
            if (result.length() > 0)
            {
                result.deleteCharAt(result.length() - 1);
            }

            return result.toString();
        }
    }
}
