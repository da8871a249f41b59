/*
 * Shows a feedback panel. newInstance stores the title and message as arguments. onCreateView
 * fills the texts, loads the page at link in a WebView, and sets up the optional close button and
 * slide-in. The static fields are shared by every instance and read only in onCreateView and the
 * close click, so setting them later does not change a panel already shown.
 */
package shop.core.feedback;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.member.app.R;
import com.valreria.setting.util.AppPreferences;

/**
 * Asks for feedback: a title and message (the defaults when empty) over the feedback page at
 * link. The static fields are set by the host before the fragment is added.
 */
public class FeedbackFragment extends Fragment {
    public static String link = "";
    // slide the panel up from the bottom of the screen when it appears
    public static boolean animateFromBottom;
    // show a close button that removes the panel from activity
    public static boolean showCloseButton;
    /**
     * Used only by the close button to remove this fragment, so it must be set whenever
     * showCloseButton is true.
     */
    public static AppCompatActivity activity;

    public static FeedbackFragment newInstance(String title, String message) {
        FeedbackFragment f = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_feedback, container, false);
        Typeface font = AppPreferences.getTypeface(getContext());
        TextView title = (TextView) v.findViewById(R.id.frg_feedback_txt_title);
        TextView message = (TextView) v.findViewById(R.id.frg_feedback_txt_message);
        title.setTypeface(font);
        message.setTypeface(font);
        // Both arguments must be non-null, since isEmpty is called on them.
        String t = getArguments().getString("title"), m = getArguments().getString("message");
        title.setText(t.isEmpty() ? getString(R.string.main_feedback_title) : t);
        message.setText(m.isEmpty() ? getString(R.string.main_feedback_message) : m);
        WebView web = (WebView) v.findViewById(R.id.frg_feedback_web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links followed from the page inside this WebView instead of
        // handing them to a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(link);
        View close = v.findViewById(R.id.frg_feedback_txt_close);
        close.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal goes through the host activity's fragment manager, so this fragment must
                // have been added there.
                activity.getSupportFragmentManager().beginTransaction().remove(FeedbackFragment.this).commit();
            }
        });
        if (animateFromBottom) {
            // The panel starts one screen height below its place and slides to 0 over 400 ms;
            // ViewPropertyAnimator starts by itself, without a start() call.
            v.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            v.animate().translationY(0).setDuration(400);
        }
        return v;
    }
}
