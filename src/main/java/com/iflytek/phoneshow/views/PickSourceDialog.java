package com.iflytek.phoneshow.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lets the user choose where a custom theme's picture comes from: the camera (position 0) or the
 * album (position 1). A choice closes the dialog and goes on to the given listener.
 */
public class PickSourceDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener listener;

    public PickSourceDialog(Activity activity, AdapterView.OnItemClickListener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "拍照", "从相册选择" }));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
