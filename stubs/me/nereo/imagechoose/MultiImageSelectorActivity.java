/*
 * Replacement for the image picker me.nereo.imagechoose.MultiImageSelectorActivity (not served):
 * a grid of the image files on the device's storage; up to "max_select_count" are picked and
 * answered as the path list "select_result".
 */
package me.nereo.imagechoose;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import damai.damai_library.image.ImageLoader;

/**
 * Finds .jpg, .jpeg and .png files by walking folders under external storage, at most four levels
 * deep, instead of querying the media store as the library picker does. It reads only the
 * "max_select_count" extra and ignores the library's camera tile, single-pick mode and preselected
 * list.
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int max;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max_select_count", 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setId(android.R.id.button1);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
                finish();
            }
        });
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setId(android.R.id.list);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).getPath();
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                refresh();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        load();
        if (checkSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        load();
    }

    private void load() {
        images.clear();
        collect(Environment.getExternalStorageDirectory(), 4);
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        refresh();
    }

    private void collect(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null || depth == 0) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && !name.startsWith(".") && !name.equals("android")) {
                collect(file, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        adapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new GridView.LayoutParams(-1, size > 0 ? size : 240));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position).getPath();
            view.setPadding(8, 8, 8, 8);
            view.setBackgroundColor(selected.contains(path) ? 0xFFE8453C : 0);
            ImageLoader.getInstance().display(path, view, 0);
            return view;
        }
    }
}
