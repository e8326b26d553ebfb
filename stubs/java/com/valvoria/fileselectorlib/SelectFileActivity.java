package com.valvoria.fileselectorlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.valvoria.fileselectorlib's picking screen (the library is not served here):
 * lists the folders in a folder of the external storage, a tap opening one; the breadcrumbs
 * above show the path from the storage ("/sdcard"), a tap on one going back to that folder; the
 * select button picks the folder shown.
 */
public class SelectFileActivity extends Activity {
    static final String EXTRA_TARGET_PATH = "target_path";

    /** Android's alias of the external storage, the top of the folders shown. */
    private static final String SDCARD = "/sdcard";

    private final List<File> folders = new ArrayList<>();
    private final File storage = Environment.getExternalStorageDirectory();
    private File folder;
    private LinearLayout breadcrumbs;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        setTitle(R.string.title_file_select);
        breadcrumbs = findViewById(R.id.breadcrumbs_view);
        RecyclerView list = findViewById(R.id.rcv_file_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(
                        getLayoutInflater().inflate(R.layout.item_file_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File child = folders.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_item_file_list)).setText(child.getName());
                holder.itemView.setOnClickListener(v -> open(child));
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        };
        list.setAdapter(adapter);
        String target = getIntent().getStringExtra(EXTRA_TARGET_PATH);
        File start = target == null ? storage : target.startsWith(SDCARD + File.separator)
                ? new File(storage, target.substring(SDCARD.length())) : new File(target);
        open(start.isDirectory() && (start.getPath() + File.separator).startsWith(storage.getPath() + File.separator)
                ? start : storage);
    }

    private void open(File folder) {
        this.folder = folder;
        folders.clear();
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            folders.addAll(Arrays.asList(children));
        }
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        breadcrumbs.removeAllViews();
        for (File crumb = folder; crumb != null; crumb = crumb.equals(storage) ? null : crumb.getParentFile()) {
            File target = crumb;
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.bread_item, breadcrumbs, false);
            button.setText(crumb.equals(storage) ? SDCARD : crumb.getName());
            button.setOnClickListener(v -> open(target));
            breadcrumbs.addView(button, 0);
        }
        HorizontalScrollView scroller = (HorizontalScrollView) breadcrumbs.getParent();
        scroller.post(() -> scroller.fullScroll(View.FOCUS_RIGHT));
        adapter.notifyDataSetChanged();
    }

    /** The select button's tap (android:onClick in the layout): answers with the folder shown. */
    public void onSelect(View view) {
        ArrayList<String> selection = new ArrayList<>();
        selection.add(folder.getAbsolutePath() + File.separator);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(FileSelector.RESULT_SELECTION, selection));
        finish();
    }
}
