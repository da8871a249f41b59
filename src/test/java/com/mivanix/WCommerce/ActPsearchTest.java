/*
 * Checks the product search screen against ShopServer, reusing the polling, title and tap helpers
 * from ActPlistTest. open() writes the server's URL under base_url before the activity is set up,
 * because the screen reads the shop address from there. submit() types a query and fires the
 * keyboard's search action, the same path a user takes, so every search below goes through the
 * field's editor action.
 */
package com.mivanix.WCommerce;

import static com.mivanix.WCommerce.ActPlistTest.titles;
import static com.mivanix.WCommerce.ActPlistTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.member.app.R;
import com.mivanix.searchview.SearchHistory;
import com.valreria.setting.util.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ActPsearchTest {

    Act_Psearch open(ShopServer server) {
        new AppPreferences(RuntimeEnvironment.getApplication()).putString("base_url", server.url());
        return Robolectric.setupActivity(Act_Psearch.class);
    }

    static void submit(Act_Psearch act, String query) {
        EditText field = act.searchView.findViewById(R.id.search_view_edit);
        field.setText(query);
        // IME_ACTION_SEARCH is the editor action the search field handles as a submit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesByTextVoiceAndSuggestionAndOpensAResult() throws Exception {
        ShopServer server = ShopServer.start(0);
        Act_Psearch act = open(server);
        submit(act, "watch");
        waitFor(() -> act.searchResults.size() == 3);
        assertEquals("Smart Watch;Steel Watch;Sport Watch;", titles(act.searchResults));
        // A submitted query is stored first in SearchHistory, which later feeds the suggestion
        // list.
        assertEquals("watch", new SearchHistory(act).getItems().get(0).getText());
        RecyclerView results = act.findViewById(R.id.recyclerview_search);
        waitFor(() -> results.getChildCount() == 3);
        assertEquals("9", ActPlistTest.tapFirstCell(act, results));

        submit(act, "nothing like this");
        // A query with no match empties the results and shows alarmText.
        waitFor(() -> act.alarmText.getVisibility() == View.VISIBLE);
        assertEquals(0, act.searchResults.size());

        act.findViewById(R.id.search_view_voice).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // The voice button asks for speech with request code 4000; of the two results handed back,
        // the first fills the field and is searched.
        assertEquals(4000, voice.requestCode);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("handbag", "hand bag")));
        shadowOf(act).receiveResult(voice.intent, Activity.RESULT_OK, said);
        waitFor(() -> act.searchResults.size() == 1);
        assertEquals("Leather Handbag;", titles(act.searchResults));
        assertEquals("handbag", ((TextView) act.findViewById(R.id.search_view_edit)).getText().toString());

        RecyclerView suggestions = act.findViewById(R.id.search_view_list);
        // Typing "wat" into the focused field lists a single suggestion, and clicking it runs the
        // watch search again.
        act.findViewById(R.id.search_view_edit).requestFocus();
        ((TextView) act.findViewById(R.id.search_view_edit)).setText("wat");
        waitFor(() -> suggestions.getChildCount() == 1);
        suggestions.getChildAt(0).performClick();
        waitFor(() -> act.searchResults.size() == 3);
        assertEquals("Smart Watch;Steel Watch;Sport Watch;", titles(act.searchResults));
        server.stop();
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheInternetError() throws Exception {
        ShopServer server = ShopServer.start(0);
        // Starting and then stopping a server leaves a URL where nothing listens, so the search
        // fails and the connection snackbar shows.
        server.stop();
        Act_Psearch act = open(server);
        submit(act, "watch");
        waitFor(() -> act.findViewById(R.id.snackbar_text) != null);
        TextView message = act.findViewById(R.id.snackbar_text);
        assertNotNull(message);
        assertEquals("No connection to the shop", message.getText().toString());
    }
}
