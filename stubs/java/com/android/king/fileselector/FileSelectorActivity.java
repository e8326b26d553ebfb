/*
 * A file-picking screen that takes its root folder, single or multiple mode and a maximum count
 * from the intent extras, then shows one folder at a time, with folders sorted first and names
 * compared ignoring case. A tap on a folder opens it. In single mode a tap on a file finishes at
 * once; in multiple mode it toggles the path in the picked list and refuses additions beyond the
 * maximum. The screen finishes with RESULT_OK and the picked paths only if at least one is picked.
 * Back goes up a folder, or leaves from the root.
 */
package com.android.king.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.android.king.fileselector's picking screen (the library is not served here):
 * lists the folders (first) and files of a folder, from the root down; a tap on a folder opens
 * it, a tap on a file picks it (several, up to the most allowed, when multiple, ended with the
 * OK at the top right). Back goes up a folder, or at the root leaves without a pick.
 */
public class FileSelectorActivity extends Activity {
    static final String EXTRA_ROOT = "root";
    static final String EXTRA_MULTIPLE = "multiple";
    static final String EXTRA_MAX_COUNT = "max_count";

    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private File root;
    private File folder;
    private boolean multiple;
    private int maxCount;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selector);
        setTitle(R.string.file_select_title);
        root = new File(getIntent().getStringExtra(EXTRA_ROOT));
        multiple = getIntent().getBooleanExtra(EXTRA_MULTIPLE, false);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        title = findViewById(R.id.tv_title);
        TextView ok = findViewById(R.id.tv_right);
        ok.setVisibility(multiple ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(v -> finishWithPicked());
        findViewById(R.id.btn_back_img).setOnClickListener(v -> onBackPressed());
        ListView list = findViewById(R.id.listview);
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.item_file, parent, false);
                }
                File file = files.get(position);
                boolean isFolder = file.isDirectory();
                ((ImageView) row.findViewById(R.id.icon_image))
                        .setImageResource(isFolder ? R.drawable.icon_folder : R.drawable.icon_unknow);
                ((TextView) row.findViewById(R.id.icon_text)).setText(file.getName());
                ((ImageView) row.findViewById(R.id.iv_check)).setImageResource(isFolder ? R.drawable.icon_right
                        : picked.contains(file.getAbsolutePath()) ? R.drawable.icon_checked : R.drawable.icon_uncheck);
                row.setOnClickListener(v -> tap(file));
                return row;
            }
        };
        list.setAdapter(adapter);
        open(root);
    }

    private void open(File folder) {
        this.folder = folder;
        files.clear();
        File[] children = folder.listFiles();
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        title.setText(folder.equals(root) ? getString(R.string.file_select_storage) : folder.getName());
        adapter.notifyDataSetChanged();
    }

    private void tap(File file) {
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            open(file);
            return;
        }
        if (!multiple) {
            picked.clear();
            picked.add(path);
            finishWithPicked();
            return;
        }
        if (!picked.remove(path)) {
            if (picked.size() >= maxCount) {
                Toast.makeText(this, getString(R.string.file_select_max_select, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWithPicked() {
        if (picked.isEmpty()) {
            Toast.makeText(this, R.string.file_select_no_select, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(FileSelector.RESULT_PATHS, picked));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (folder.equals(root)) {
            super.onBackPressed();
        } else {
            open(folder.getParentFile());
        }
    }
}
