/*
 * Lists picture file paths from MediaStore, newest first, into mPaths and shows them in a grid.
 * mChecked is a working copy of LocalImageHelper's checked items, which taps toggle while the
 * adapter redraws each checkbox from it. Only onRight copies mChecked back into LocalImageHelper.
 * updateGallery is static, for callers that have just saved a picture.
 */
package com.talnolin.activities.album;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.album.LocalImageHelper.LocalFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures in a grid. Pictures already in LocalImageHelper start checked; up to 9
 * may be checked in all. "完成" puts the checked ones into LocalImageHelper and returns RESULT_OK,
 * back leaves LocalImageHelper as it was.
 */
public class LocalAlbumActivity extends HeadActivity {

    /**
     * The limit counts every checked picture, including those carried over from LocalImageHelper.
     */
    private static final int MAX = 9;

    /**
     * File paths in the order the query returned them. Grid positions index straight into this
     * list.
     */
    private List<String> mPaths = new ArrayList<>();
    /**
     * A copy, so that taps change LocalImageHelper only when onRight runs.
     */
    private List<LocalFile> mChecked;
    private BaseAdapter mAdapter;

    /**
     * Has the media scanner look at the camera and picture folders again, so pictures saved
     * since the last scan show in the album.
     */
    public static void updateGallery(Context context) {
        String[] dirs = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
        };
        // A null MIME type list lets the scanner judge each file itself, and with no callback the
        // caller is not told when the scan ends. The application context keeps the scan from
        // holding on to the caller.
        MediaScannerConnection.scanFile(context.getApplicationContext(), dirs, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        mChecked = new ArrayList<>(LocalImageHelper.getInstance().getCheckedItems());
        // The query must fill mPaths before the adapter is set and before the emptiness check
        // below.
        queryImages();
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        mAdapter = new AlbumAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                LocalFile file = findChecked(path);
                // A checked picture is unchecked even at the limit. An unchecked one is refused
                // once 9 are checked, and the toast is the only change.
                if (file != null) {
                    mChecked.remove(file);
                } else if (mChecked.size() >= MAX) {
                    toast("最多选择" + MAX + "张图片");
                } else {
                    file = new LocalFile();
                    file.setPath(path);
                    file.setOriginalUri("file://" + path);
                    mChecked.add(file);
                }
                // Redrawing lets each visible checkbox pick up the new state from mChecked.
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mPaths.isEmpty()) {
            findViewById(R.id.album_empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The newest pictures first.
     */
    private void queryImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves mPaths empty, so the grid is empty and album_empty is shown.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA column, the picture's file path.
                mPaths.add(cursor.getString(0));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * The checked item for a picture, matched by its file, so pictures checked on an earlier
     * visit keep their LocalFile.
     */
    private LocalFile findChecked(String path) {
        // At most MAX items are checked, so the search stays short.
        for (LocalFile file : mChecked) {
            if (path.equals(file.getPath())) {
                return file;
            }
        }
        return null;
    }

    @Override
    protected void onRight(View view) {
        // The list returned by getCheckedItems is emptied and refilled in place.
        List<LocalFile> items = LocalImageHelper.getInstance().getCheckedItems();
        items.clear();
        items.addAll(mChecked);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getRightId() {
        return R.layout.album_headright;
    }

    @Override
    protected String getTitleText() {
        return "选择图片";
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public String getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalAlbumActivity.this).inflate(R.layout.local_album_item, parent, false);
                // The layout is adjusted only when a row is inflated, so a recycled row is not
                // adjusted again.
                ViewUtils.relayoutViewHierarchy(convertView);
            }
            String path = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.album_item_image);
            ImageController.getInstance().displaySmallImage(path, imageView);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.album_item_check);
            // Recycled rows would otherwise keep the previous picture's checkbox state, so it is
            // set from mChecked on every bind.
            checkBox.setChecked(findChecked(path) != null);
            return convertView;
        }
    }
}
