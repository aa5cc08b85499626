/*
 * Lets the user pick images from the device's media store in a three-column grid built in code.
 * onCreate reads the mode, the limit and any preselected paths from the intent, fills paths with
 * one query, then builds a done bar above the grid. In single mode a tap ends the activity at once
 * with that one path. In multi mode taps toggle entries in selected, which the adapter reads to
 * dim marked cells and updateDone reads for its counter. Both modes leave through finishWith,
 * which wraps the list in a SelectedImages result.
 */
package com.alvovik.account.external.multiimageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.account.external.multiimageselector.bean.SelectedImages;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images, newest first. In single mode (select_count_mode 0) a tap returns
 * that image; in multi mode taps mark up to max_select_count images (those in default_list start
 * marked) and the done button returns them. The result is a SelectedImages under
 * "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    /**
     * Image file paths in query order, newest first; a grid position indexes straight into this
     * list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Paths currently marked, in the order they were marked; preselected paths are added as given,
     * before any tap.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multiMode;
    private int maxCount;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        multiMode = intent.getIntExtra("select_count_mode", 0) == 1;
        // A missing or non-positive limit becomes 1, so multi mode always allows at least one
        // mark; for example 0 gives 1.
        maxCount = Math.max(1, intent.getIntExtra("max_select_count", 1));
        // default_list is optional; when it is present, its original paths seed the selection
        // before the grid is drawn.
        SelectedImages defaults = (SelectedImages) intent.getSerializableExtra("default_list");
        if (defaults != null) {
            selected.addAll(defaults.getGestureList());
        }
        // Loading before the adapter exists means the grid's first count already covers every
        // image; the query runs on the main thread inside onCreate.
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(this);
        doneView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // 12dp converted to pixels, with a quarter of it used as grid spacing; for example,
        // density 2 gives 24 px padding and 6 px spacing.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        doneView.setPadding(padding, padding, padding, padding);
        doneView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(doneView);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(padding / 4);
        grid.setVerticalSpacing(padding / 4);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(paths.get(position));
            }
        });
        // Height 0 with weight 1 lets the grid fill all space left under the done bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the counter once so it shows the marked count over the limit before any tap.
        updateDone();
    }

    private void loadImages() {
        // Only the file path column is read, sorted by date added descending; a null cursor leaves
        // paths empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private void onImageClick(String path) {
        if (!multiMode) {
            List<String> single = new ArrayList<>();
            single.add(path);
            finishWith(single);
            return;
        }
        // A tap on a marked path unmarks it. An unmarked path is added only while the count is
        // below maxCount, so taps past the limit change nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        }
        // Rebinds every cell so the dimming follows the selection, then refreshes the counter.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void finishWith(List<String> result) {
        Intent data = new Intent();
        // The same list becomes both the original and the edited paths of the result.
        data.putExtra("select_result", new SelectedImages(result));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are. Only new cells get their size, a third of the
            // grid's current width, so three square cells fill a row.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(MultiImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = parent.getWidth() / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            String path = paths.get(position);
            // Marked images get a translucent dark overlay. Unmarked ones are set to transparent
            // explicitly, because a recycled cell may still carry the previous cell's filter.
            imageView.setColorFilter(selected.contains(path) ? Color.parseColor("#66000000") : Color.TRANSPARENT);
            Glide.with(MultiImageSelectorActivity.this).load(path).into(imageView);
            return imageView;
        }
    }
}
