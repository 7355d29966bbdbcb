package com.zalrilia.anti.quacker;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalrilia.anti.quacker.Models.TehsilDistrictResponse;

import java.util.List;

/**
 * The Area field's suggestions: the tehsils whose name starts with the typed text. A picked
 * suggestion puts the tehsil's name, its toString(), into the field.
 */
public class CustomerAdapter extends ArrayAdapter<TehsilDistrictResponse> {

    public CustomerAdapter(Context context, List<TehsilDistrictResponse> tehsils) {
        super(context, android.R.layout.simple_dropdown_item_1line, tehsils);
    }
}
