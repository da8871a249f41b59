/*
 * Builds its layout from view_search and wires the field's editor action, focus changes and text
 * changes to submitting, opening and filtering the suggestions. The adapter and both listeners are
 * optional and are checked for null at each use. The setters change the bar's look after
 * inflation. Voice input is started from the host activity with VOICE_REQUEST_CODE, and the view
 * itself never receives the spoken answer; the activity's result handling has to pass it in, for
 * example through setQuery.
 */
package com.mivanix.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.RecognizerIntent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.member.app.R;

/**
 * A search bar (text field and voice button) over a list of suggestions that shows while the
 * field has focus. The keyboard's action key submits the text.
 */
public class SearchView extends LinearLayout {
    /**
     * These constants are only compared by the setters below or used as a request code.
     */
    public static final int VERSION_TOOLBAR = 1000;
    public static final int VERSION_MARGINS_TOOLBAR_SMALL = 2000;
    public static final int THEME_LIGHT = 3000;
    public static final int VOICE_REQUEST_CODE = 4000;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnOpenCloseListener {
        void onOpen();

        void onClose();
    }

    final View bar;
    final EditText editText;
    final ImageView voiceButton;
    final RecyclerView suggestions;
    SearchAdapter adapter;
    OnQueryTextListener queryListener;
    OnOpenCloseListener openCloseListener;
    String voiceText;
    int animationDuration;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_search, this);
        bar = findViewById(R.id.search_view_bar);
        editText = findViewById(R.id.search_view_edit);
        voiceButton = findViewById(R.id.search_view_voice);
        suggestions = findViewById(R.id.search_view_list);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        // Any editor action submits, not only search or done, and returning true marks the action
        // as handled.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        // Focus alone controls the suggestion list: gaining focus shows it, and losing focus hides
        // it, including when submit calls clearFocus.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                open();
            } else {
                close();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for every edit, including the ones made by setQuery and setText, so
                // those also refilter the list and notify onQueryTextChange.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }
        });
        // Asks the system speech recognizer for free-form text, with voiceText as the prompt. The
        // cast of getContext() below needs this view to sit inside an Activity; otherwise the tap
        // fails with a ClassCastException.
        voiceButton.setOnClickListener(v -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, voiceText);
            ((Activity) getContext()).startActivityForResult(intent, VOICE_REQUEST_CODE);
        });
    }

    void open() {
        if (adapter != null) {
            // The list is refiltered with the current text, so it matches what is typed even if
            // the history changed since the last edit.
            adapter.filter(editText.getText().toString());
        }
        suggestions.setVisibility(VISIBLE);
        // The list starts fully transparent and fades in over animationDuration; at the default of
        // 0 it appears at once.
        suggestions.setAlpha(0f);
        suggestions.animate().alpha(1f).setDuration(animationDuration);
        if (openCloseListener != null) {
            openCloseListener.onOpen();
        }
    }

    void close() {
        suggestions.setVisibility(GONE);
        if (openCloseListener != null) {
            openCloseListener.onClose();
        }
    }

    void submit() {
        String query = editText.getText().toString().trim();
        // A query that is empty or only blanks, or a missing listener, does nothing and leaves
        // focus where it is.
        if (query.length() > 0 && queryListener != null) {
            // Focus is cleared before the listener runs, so the suggestions close and onClose
            // fires first.
            editText.clearFocus();
            queryListener.onQueryTextSubmit(query);
        }
    }

    /** Fills the field with query and submits it. */
    public void setQuery(String query) {
        // setText also triggers the text watcher, so the suggestions are filtered and
        // onQueryTextChange sees the text before the submit.
        editText.setText(query);
        submit();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setAdapter(SearchAdapter adapter) {
        this.adapter = adapter;
        suggestions.setAdapter(adapter);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryListener = listener;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        this.openCloseListener = listener;
    }

    /** The toolbar version lifts the bar like a card. */
    public void setVersion(int version) {
        // 4dp is converted to pixels; any other version leaves the bar flat.
        bar.setElevation(version == VERSION_TOOLBAR ? 4 * getResources().getDisplayMetrics().density : 0);
    }

    /** Small toolbar margins are 4dp around the bar, any other 16dp. */
    public void setVersionMargins(int version) {
        // The cast below needs the bar's parent to provide MarginLayoutParams, and requestLayout
        // applies the new margins.
        int margin = (int) ((version == VERSION_MARGINS_TOOLBAR_SMALL ? 4 : 16) * getResources().getDisplayMetrics().density);
        ((MarginLayoutParams) bar.getLayoutParams()).setMargins(margin, margin, margin, margin);
        bar.requestLayout();
    }

    /** Light or dark colours; tint also colours the voice icon like the text. */
    public void setTheme(int theme, boolean tint) {
        boolean light = theme == THEME_LIGHT;
        int textColor = light ? 0xde000000 : Color.WHITE;
        bar.setBackgroundColor(light ? Color.WHITE : 0xff303030);
        editText.setTextColor(textColor);
        // The mask keeps the text colour's RGB and caps its alpha: light gives 0xde000000 &
        // 0x8affffff = 0x8a000000, and dark gives 0x8affffff.
        editText.setHintTextColor(textColor & 0x8affffff);
        // Without tint, the voice icon keeps whatever colour filter it already had.
        if (tint) {
            voiceButton.setColorFilter(textColor);
        }
    }

    public void setTypeFace(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setTextSize(float size) {
        editText.setTextSize(size);
    }

    public void setDivider(boolean divider) {
        if (divider) {
            // Each true call adds another divider decoration; false removes nothing that was
            // already added.
            suggestions.addItemDecoration(new DividerItemDecoration(getContext(), VERTICAL));
        }
    }

    public void setVoice(boolean voice) {
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
    }

    public void setVoiceText(String text) {
        this.voiceText = text;
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void setShadowColor(int color) {
        // Colours the background of the suggestion list.
        suggestions.setBackgroundColor(color);
    }
}
