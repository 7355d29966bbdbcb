/*
 * Lets the user tick several strings from an adapter in a dialog, and shows the ticked ones as the
 * spinner's single entry. setAdapter must come first, because it sizes the flag array and draws
 * the summary; until then a click does nothing. Ticks write straight into that array. Closing the
 * dialog, by OK or any other way, redraws the summary and hands the same array to the listener.
 */
package com.zalrilia.anti.quacker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A spinner that opens a multi-choice list of its adapter's items and, when the list closes,
 * reports one flag per item to its listener. It shows the chosen items joined by commas.
 */
public class MultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private ArrayAdapter<String> items;
    private boolean[] selected;
    private MultiSpinnerListener listener;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayAdapter<String> adapter, boolean allSelected, MultiSpinnerListener listener) {
        items = adapter;
        this.listener = listener;
        selected = new boolean[adapter.getCount()];
        Arrays.fill(selected, allSelected);
        showSelection();
    }

    @Override
    public boolean performClick() {
        if (items == null) {
            return false;
        }
        String[] labels = new String[items.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.getItem(i);
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(labels, selected, this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    showSelection();
                    // The listener gets the spinner's own array, not a copy, so later ticks change
                    // what it holds.
                    listener.onItemsSelected(selected);
                })
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    private void showSelection() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                chosen.add(items.getItem(i));
            }
        }
        // With items A, B, C and flags true, false, true, the text is "A, C"; with nothing ticked
        // it is "Select actions".
        String text = chosen.isEmpty() ? "Select actions" : String.join(", ", chosen);
        // The real spinner adapter holds only this one string, so the spinner shows the summary
        // rather than the items.
        super.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
