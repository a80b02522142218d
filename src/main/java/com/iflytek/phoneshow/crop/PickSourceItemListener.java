/*
 * Handles a pick-source list: item 0 launches the camera to write into a fresh file under the
 * photo directory, item 1 opens the album through ImagePicker. The new file name, path and file
 * Uri are stored in ImagePicker's static fields.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ImagePicker;

import java.io.File;
import java.io.IOException;

final class PickSourceItemListener implements AdapterView.OnItemClickListener {
    final HomeActivity owner;

    PickSourceItemListener(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Runs on every click before the position is checked, so any other position does only
        // this.
        FileUtils.deleteDirExcept(StoragePaths.getPhotoDir(), null);
        if (position == 0) {
            Activity activity = this.owner.activity;
            ImagePicker.cacheKey = ImagePicker.createImageFileName();
            // The directory path is joined to the name with no separator, so it must end in one
            // for the file to sit inside the directory.
            ImagePicker.photoPath = StoragePaths.getPhotoDir() + ImagePicker.cacheKey;
            File file = new File(StoragePaths.getPhotoDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            File photoFile = new File(ImagePicker.photoPath);
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                // A failure to create the file is only printed; the camera is still launched.
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImagePicker.sourceUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image into this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePicker.sourceUri);
            activity.startActivityForResult(intent, 9527);
        } else if (position == 1) {
            ImagePicker.cacheKey = ImagePicker.createImageFileName();
            ImagePicker.pickFromAlbum(this.owner.activity);
        }
    }
}
